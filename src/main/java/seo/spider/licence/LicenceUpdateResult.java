/*
 * Immutable outcome of a licence update: whether it succeeded and its error message, which
 * toString prints under the labels mSuccess and mErrorMsg.
 */
package seo.spider.licence;

public final class LicenceUpdateResult {

    public final boolean success;
    
    public final String errorMessage;
    
    public LicenceUpdateResult(boolean success, String errorMessage) {
        this.success = success;
        this.errorMessage = errorMessage;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LicenceUpdateResult [mSuccess=");
        sb.append(success);
        sb.append(", mErrorMsg=");
        sb.append(errorMessage);
        sb.append("]");
        return sb.toString();
    }
}
