package common.event.model;

/**
 * EventBus event carrying one keyed value between pages (the charger's mileage editor sends
 * "charging_mileage_type"; the station device list listens for its keys).
 */
public class KeyValueEvent<K, V> {

    private final K key;
    private final V value;

    public KeyValueEvent(K key, V value) {
        this.key = key;
        this.value = value;
    }

    public K getKey() {
        return key;
    }

    public V getValue() {
        return value;
    }
}
