/*
 * Creates threads named with a fixed prefix and a running count starting at 1, so prefix Worker
 * gives Worker 1, Worker 2 and so on.
 */
package seo.spider.util;

import java.util.concurrent.ThreadFactory;

public final class NamedThreadFactory implements ThreadFactory{

    public NamedThreadFactory(String prefix){
        mPrefix = prefix;
        mThreadNumber = 0;
    }

    public final synchronized Thread newThread(Runnable runnable){
        mThreadNumber++;
        Thread thread = new Thread(runnable);
        thread.setName((new StringBuilder()).append(mPrefix).append(" ").append(mThreadNumber).toString());
        return thread;
    }

    private String mPrefix;
    private int mThreadNumber;
}
