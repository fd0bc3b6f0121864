// Stand-in for GeckoLib 4 (compile and in-process host only).
package software.bernie.geckolib.constant.dataticket;

/** A typed key for extra data handed to animation state handlers. */
public class DataTicket<D> {
    private final String id;
    private final Class<? extends D> objectType;

    public DataTicket(String id, Class<? extends D> objectType) {
        this.id = id;
        this.objectType = objectType;
    }

    public String id() {
        return id;
    }

    public Class<? extends D> objectType() {
        return objectType;
    }
}
