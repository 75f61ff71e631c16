// Stand-in for MobTools' m.framework.network.KVPair (not served by any registry): a named value.
package m.framework.network;

public class KVPair<T> {
    public final String name;
    public final T value;

    public KVPair(String name, T value) {
        this.name = name;
        this.value = value;
    }
}
