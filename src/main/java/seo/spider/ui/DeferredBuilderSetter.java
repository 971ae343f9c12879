/*
 * Holds a StringBuilder and passes its contents to the listener's delegate through accept.
 * toString is taken when run, so text appended before then is included.
 */
package seo.spider.ui;

final class DeferredBuilderSetter implements Runnable {
    private StringBuilder builder;
    private BufferedReaderListener target;
    DeferredBuilderSetter(final BufferedReaderListener pBuffer,
                          final StringBuilder pBuilder) {
        target = pBuffer;
        builder = pBuilder;
    }

    public void run() {
        target.delegate.accept(builder.toString());
    }
}
