/*
 * Measures crawl speed in two ways. The average rate divides mTotalUrlsSpidered by the time on
 * mAverageStopWatch. The current rate counts the samples taken in the last ten seconds.
 * sample adds a reading of the elapsed time and drops readings that are ten or more seconds
 * older. getPerformance works out both rates and keeps the result in mLastPerformanceUpdate.
 */
package seo.spider.spider;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedList;

import seo.spider.time.StopWatch;
import seo.spider.time.StopWatchResult;

public class SpiderPerformanceMonitor implements Serializable {
   private static final long serialVersionUID = 1L;
   StopWatch mAverageStopWatch = new StopWatch();
   int mTotalUrlsSpidered = 0;
   /**
    * Holds StopWatchResult readings in time order, oldest first, because sample appends each
    * new reading at the end.
    */
   LinkedList mSamples = new LinkedList();
   private StopWatch mPerURLStopWatch = null;
   SpiderPerformance mLastPerformanceUpdate = new SpiderPerformance(0.0D, 0.0D);

   public final SpiderPerformance getPerformance() {
      StopWatchResult result = this.mAverageStopWatch.getResult();
      // For example, 50 URLs in 20 seconds gives 2.5 URLs per second.
      double avgURLPerSecond = (double)this.mTotalUrlsSpidered / result.mTotalInSeconds;
      double sampleRate = this.getUrlsPerSecond();
      this.mLastPerformanceUpdate = new SpiderPerformance(avgURLPerSecond, sampleRate);
      return this.mLastPerformanceUpdate;
   }

   public final void sample() {
      StopWatchResult result = this.mAverageStopWatch.getResult();
      LinkedList samples = new LinkedList();
      Iterator iterator = this.mSamples.iterator();

      // Keep only the samples taken within the last ten seconds
      while(iterator.hasNext()) {
         StopWatchResult old = (StopWatchResult)iterator.next();
         // At 25 s elapsed, a sample from 14 s (11 s old) is dropped and one from 16 s (9 s old)
         // is kept.
         if(result.mTotalInSeconds - old.mTotalInSeconds < 10.0D) {
            samples.add(old);
         }
      }

      // The filtered list replaces the old one rather than being edited in place.
      this.mSamples = samples;
      this.mSamples.addLast(result);
   }

   private double getSampleWindowSeconds() {
      StopWatchResult result = this.mAverageStopWatch.getResult();
      // The window is the elapsed time capped at ten seconds: 4 s elapsed gives 4, and 30 s gives
      // 10.
      double seconds = Math.min(10.0D, result.mTotalInSeconds);
      return seconds;
   }

   double getUrlsPerSecond() {
      double window = this.getSampleWindowSeconds();
      // For example, 15 samples in a 10 s window gives 1.5 samples per second.
      double rate = (double)this.mSamples.size() / window;
      return rate;
   }

   @Override
   public String toString() {
      String buf = "sample time: " + this.getSampleWindowSeconds();
      StopWatchResult result = this.mAverageStopWatch.getResult();
      buf = buf + " total: " + result.mTotalInSeconds;
      buf = buf + " sample size: " + this.mSamples.size();
      return buf;
   }
}
