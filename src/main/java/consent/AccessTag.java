package consent;

/**
 * Marks who may create a ConsentRequestConfig; the builder passes none.
 */
public final class AccessTag {
    private AccessTag() {
    }
}
