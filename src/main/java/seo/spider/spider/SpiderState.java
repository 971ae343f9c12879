/*
 * Base of the spider's state machine. Each kind of message comes in through an on... method whose
 * default only logs a warning naming the message and the current state. A subclass therefore
 * overrides just the messages it accepts. onEvent must be implemented. onEntered does nothing by
 * default and is where a state such as ReadingSerpDataState starts its work. States use context to
 * switch to the next state and to reach the executors.
 */
package seo.spider.spider;

import java.io.File;
import java.text.NumberFormat;
import java.util.LinkedList;
import java.util.List;

import org.apache.log4j.Logger;

import seo.spider.data.SpiderURL;

public abstract class SpiderState {

    private final static Logger LOG = Logger.getLogger(SpiderState.class.getName());
    protected SpiderStateContext context;
    /**
     * Used in every warning and in logExit, so log lines show which state got a message it does
     * not handle.
     */
    final String stateName;

    public SpiderState(SpiderStateContext context, String stateName) {
        this.context = context;
        this.stateName = stateName;
    }

    public void onStart(SpiderStartData startData) {
        LOG.warn("UNEXPECTED_MESSAGE start in state " + this.stateName);
    }

    public void onStop() {
        LOG.warn("UNEXPECTED_MESSAGE stop in state " + this.stateName);
    }

    public abstract void onEvent();

    public void onResume() {
        LOG.warn("UNEXPECTED_MESSAGE resume in state " + this.stateName);
    }

    public void onClear() {
        LOG.warn("UNEXPECTED_MESSAGEclear in state " + this.stateName);
    }

    public void onRespider(ReSpiderData reData) {
        LOG.warn("UNEXPECTED_MESSAGE respider in state " + this.stateName + " " + reData.toString());
    }

    public void onRemove(ReSpiderData reData) {
        LOG.warn("UNEXPECTED_MESSAGE remove in state " + this.stateName + " " + reData.toString());
    }

    public void onWriteStateToDisk(File file) {
        LOG.warn("UNEXPECTED_MESSAGE writeStateToDisk in state " + this.stateName + " file '" + file.toString() + "'");
    }

    public void onReadStateFromDisk(SpiderReadFromDiskData serpData) {
        LOG.warn("UNEXPECTED_MESSAGE readStateFromDisk in state " + this.stateName + " file '" + serpData.toString() + "'");
    }

    public void onContinueReadingFromDisk() {
        LOG.warn("UNEXPECTED_MESSAGE continueReadingFromDisk in state " + this.stateName);
    }

    public void onReadSerpData(SerpData serpData) {
        LOG.warn("UNEXPECTED_MESSAGE readSERPData in state " + this.stateName + " file '" + serpData.toString() + "'");
    }

    public void onSpiderTaskComplete(SpiderURL source, LinkedList links) {
        LOG.warn("UNEXPECTED_MESSAGE spiderTaskComplete in state " + this.stateName);
    }

    public void onSpiderTaskSkipped(SpiderURL uri) {
        LOG.warn("UNEXPECTED_MESSAGE spiderTaskSkipped in state " + this.stateName);
    }

    public void logTrace() {
        // Logs an empty debug line; nothing else is traced.
        LOG.debug("");
    }

    /**
     * Does nothing by default; ReadingSerpDataState overrides it to open a batch and read its
     * first line.
     */
    public void onEntered() {
    }

    public void logExit() {
        LOG.debug("Exiting state " + this.stateName);
    }

    /**
     * Returns the first entry plus a count of the rest, e.g. ["a","b","c"] gives "a and 2 others".
     * The count uses the default locale's number format, so 1234 may show as "1,234". An empty
     * list throws IndexOutOfBoundsException, and entries must be Strings.
     */
    protected static String describeList(List uris) {
        StringBuilder s = new StringBuilder();
        s.append(((String) uris.get(0)).toString());

        if (uris.size() > 1) {
            s.append(" and " + NumberFormat.getNumberInstance().format(uris.size() - 1) + " others");
        }

        return s.toString();
    }
}
