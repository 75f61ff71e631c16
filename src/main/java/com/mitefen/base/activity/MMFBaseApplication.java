package com.mitefen.base.activity;

import com.brivotec.activity.BrivoTecAppBaseApplication;

/**
 * The session fields of the app, reached under the store's own name.
 */
public class MMFBaseApplication extends BrivoTecAppBaseApplication {
}
