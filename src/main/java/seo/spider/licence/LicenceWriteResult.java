package seo.spider.licence;

public final class LicenceWriteResult {

    public final boolean success;
    
    public final String errorMsg;
    
    public LicenceWriteResult(boolean success, String errorMsg) {
        this.success = success;
        this.errorMsg = errorMsg;
    }
    
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("LicenceWriteResult [mSuccess=");
        sb.append(success);
        sb.append(", mErrorMsg=");
        sb.append(errorMsg);
        sb.append("]");
        return sb.toString();
    }
}
