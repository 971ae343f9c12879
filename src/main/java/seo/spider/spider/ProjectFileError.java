/*
 * Holds the message for a failed project file load; any message containing "no such file", in any
 * case, is replaced with one fixed sentence.
 */
package seo.spider.spider;

public final class ProjectFileError {
    public String message;

    public ProjectFileError(String message) {
        this.message = message;
        // A null message throws NullPointerException here.
        if (this.message.toLowerCase().contains("no such file")) {
            this.message = "Project file cannot be loaded as file does not exist.";
        }
    }
}
