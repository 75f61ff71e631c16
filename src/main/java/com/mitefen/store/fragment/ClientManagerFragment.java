/*
 * Fragment type that adds no members to StoreBaseFragment.
 */
package com.mitefen.store.fragment;

public class ClientManagerFragment extends StoreBaseFragment {

}
