/*
 * Every UrlConsumer callback is empty, so the reader's own urls list is the only record of what
 * was loaded.
 */
package seo.spider.reader;

/**
 * <p>A {@link UrlConsumer} implementation that does nothing.
 * 	Pass an instance of this class to {@link UrlListFileReader#UrlListFileReader(UrlConsumer)}
 * 	when you don't care about the read result.
 * </p>
 *
 *
 */
public final class NullProgressListener implements UrlConsumer {

	@Override
	public final void begin() {
	}

	@Override
	public final void accept(String url) {
	}

	@Override
	public final void acceptCount(int count) {
	}

	@Override
	public final void report(String msg) {
	}


}
