/*
 * Runnable that runs the next processSerpLines step of a ReadingSerpDataState when the background
 * executor picks it up.
 */
package seo.spider.spider;

final class ProcessSerpLinesTask implements Runnable {

    private ReadingSerpDataState state;

    ProcessSerpLinesTask(ReadingSerpDataState state) {
        this.state = state;
    }

    @Override
    public final void run() {
        this.state.processSerpLines();
    }
}
