/*
 * Turns each loaded SERP line into a result record, one line per step, and queues the next step on
 * the background executor so a stop request can take effect between steps. onEntered opens a
 * results batch and runs the first step. Each processSerpLines call reads one line through
 * readNextLines and reports progress. It then either reports idle and switches to IdleSpiderState
 * once every line is read, or submits a ProcessSerpLinesTask for the next step. onStop only sets a
 * flag and ends the batch; the next step sees the flag and hands lineIndex and the stopwatch to
 * ReadingSerpDataPausedState.
 */
package seo.spider.spider;

import org.apache.log4j.Logger;

import seo.spider.data.Meta;
import seo.spider.data.SpiderURL;
import seo.spider.reader.SerpFileLine;
import seo.spider.time.StopWatch;

public class ReadingSerpDataState extends SpiderState {

    private final static Logger LOG = Logger.getLogger(ReadingSerpDataState.class.getName());
    private SerpData serpData;
    /**
     * Index of the next SERP line to read; it is also the count of lines already recorded.
     */
    private int lineIndex;
    /**
     * Set by onStop and checked at the start of each step, so a stop takes effect at the next step
     * rather than in the middle of a line.
     */
    private boolean stopRequested;
    private StopWatch stopWatch;


    public ReadingSerpDataState(SpiderStateContext context, SerpData serpData) {
        this(context, serpData, 0, new StopWatch());
    }

    public ReadingSerpDataState(SpiderStateContext context, SerpData serpData, int index, StopWatch stopWatch) {
        super(context, "SpiderReadingSERPDataState");
        this.serpData = serpData;
        this.lineIndex = index;
        this.stopRequested = false;
        this.stopWatch = stopWatch;
        // The start time is reset every time a state is built, including when a stopwatch is
        // passed in.
        this.stopWatch.mStartTime = System.currentTimeMillis();
    }

    @Override
    public final void onEvent() {
    }

    @Override
    public final void onEntered() {
        // The batch opened here is closed only in onStop; finishing all lines goes to the idle
        // state without ending it.
        this.serpData.results.beginBatch();
        this.processSerpLines();
    }

    @Override
    public final void onStop() {
        this.stopRequested = true;
        this.serpData.results.endBatch();
    }

    public final void processSerpLines() {
        if (this.stopRequested) {
            this.stopWatch.stop();
            this.context.changeState(new ReadingSerpDataPausedState(this.context, this.serpData, this.lineIndex, this.stopWatch));
            return;
        }

        // Logs the total only on the first step, not when reading starts at a later index.
        if (this.lineIndex == 0) {
            LOG.info("Starting to analyse " + this.serpData.lines.size() + " lines of SERP data");
        }
        this.readNextLines();

        // readNextLines has just advanced lineIndex, so equality means every line is read; an
        // empty list reaches this at once and goes idle on the first step.
        if (this.lineIndex == this.serpData.lines.size()) {
            LOG.info("Completed reading " + this.lineIndex + " lines of SERP data " + this.stopWatch.getResult().toString());
            // The observer is told about idle before the state switches.
            this.serpData.serpListener.onIdle();
            this.context.changeState(new IdleSpiderState(this.context, this.serpData));
        }
        else {
            this.context.getMainExecutor().execute(new ProcessSerpLinesTask(this));
        }
    }

    private void readNextLines() {
        int maxIndex = this.lineIndex + 1;
        while ((this.lineIndex < maxIndex) && (this.lineIndex < this.serpData.lines.size())) {
            SerpFileLine lineData = (SerpFileLine)this.serpData.lines.get(this.lineIndex);
            SpiderURL spiderURL = new SpiderURL(lineData.url);
            spiderURL.mInternal = true;
            // The record gets a fixed 200 status and internal flag because no page is fetched; the
            // title and description come straight from the SERP line.
            spiderURL.mResponseCode = 200;

            // Each SERP line is recorded as an internal HTML page
            spiderURL.setContentType("text/html");
            spiderURL.addTitle(lineData.title);
            spiderURL.addMeta(new Meta("description", lineData.description));
            this.serpData.results.addUrl(spiderURL);

            // With 10 lines and lineIndex 3, this reports 4 done and 6 remaining.
            SpiderProgress progress = new SpiderProgress(this.lineIndex + 1, 0, this.serpData.lines.size() - (this.lineIndex + 1));
            this.serpData.serpListener.onProgress(progress);

            this.lineIndex++;
        }
    }
}
