/*
 * Holds a single flag, set through the nested builder. setUnderAgeTag returns the builder so calls
 * chain, and build copies the flag into a new immutable instance.
 */
package consent;

/**
 * The parameters of a consent information update.
 */
public class ConsentRequestParameters {
    private final boolean underAgeTag;

    private ConsentRequestParameters(boolean underAgeTag) {
        this.underAgeTag = underAgeTag;
    }

    public static class ConsentRequestParametersBuilder {
        /**
         * Stays false unless setUnderAgeTag is called before build.
         */
        private boolean underAgeTag;

        public ConsentRequestParametersBuilder setUnderAgeTag(boolean underAgeTag) {
            this.underAgeTag = underAgeTag;
            return this;
        }

        public ConsentRequestParameters build() {
            return new ConsentRequestParameters(underAgeTag);
        }
    }
}
