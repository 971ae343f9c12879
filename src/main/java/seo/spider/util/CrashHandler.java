/*
 * Acts as an uncaught-exception handler that logs the failure at FATAL level. Unless the failure
 * came from the known shell-folder frame, it leaves a crashed.txt marker in the data directory and
 * exits with status 1. The marker holds the pattern of the matching KnownCrashes entry, or is
 * empty when none matches, so a later start can tell what kind of crash happened. Creating the
 * handler reads and deletes any marker left by the previous run through IndicationFile, exposing
 * it via indicationFile.crashed and contents.
 */
package seo.spider.util;

import com.google.common.base.Charsets;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

import org.apache.log4j.Logger;

public class CrashHandler implements Thread.UncaughtExceptionHandler{
    private static final Logger logger = Logger.getLogger(CrashHandler.class.getName());
    private int crashCount = 0;
    /**
     * Built with the handler, so it captures the previous run's marker before this run can write a
     * new one; the same object then supplies the path when writing.
     */
    public IndicationFile indicationFile = new IndicationFile("crashed.txt");

    public CrashHandler(){}

    public void uncaughtException(Thread thread, Throwable throwable){
        boolean shouldExit = true;
        crashCount++;
        logger.fatal((new StringBuilder("Application Failed, instance (")).append(crashCount).append(")").toString());
        logger.fatal((new StringBuilder("Thread: ")).append(thread.toString()).toString(), throwable);
        // Only Exceptions are checked for the shell bug; Errors such as OutOfMemoryError always
        // lead to the marker and exit.
        if((throwable instanceof Exception))
            shouldExit = !isWin32ShellBug((Exception)throwable);
        if(shouldExit){
            if(!describeCrash(throwable).isEmpty()){
                // The indication file holds the pattern of the known crash for the next start
                String contents = describeCrash(throwable);
                try(PrintWriter out = new PrintWriter(indicationFile.file(), Charsets.UTF_8.name())){
                    out.write(contents);
                } catch(FileNotFoundException | UnsupportedEncodingException e){
                    IndicationFile.logger.warn((new StringBuilder("Unable to create indication file")).append(indicationFile.path()).append(" ").append(e.toString()).append(" with contents ").append(contents).toString(), e);
                }
            } else{
                try{
                    indicationFile.file().createNewFile();
                } catch(IOException e){
                    IndicationFile.logger.warn((new StringBuilder("Unable to create indication file ")).append(indicationFile.path()).append(" ").append(e.toString()).toString(), e);
                }
            }
            // Reached even when writing the marker failed, since that failure is only logged.
            System.exit(1);
        }
    }

    // Pattern of the first known crash matching the throwable or one of its stack frames, else empty
    private static String describeCrash(Throwable throwable){
        // Example: an OutOfMemoryError's toString contains the pattern OutOfMemoryError and
        // matches directly; an exception whose text matches nothing but whose stack has a
        // java.awt.Window.initGC frame is matched on that frame instead.
        String crashDescription = "";
        KnownCrash knownCrash = KnownCrashes.find(throwable.toString());
        if(knownCrash == null){
            StackTraceElement astacktraceelement[];
            int i = (astacktraceelement = throwable.getStackTrace()).length;
            for(int j = 0; j < i; j++){
                StackTraceElement element = astacktraceelement[j];
                KnownCrash knownCrash1 = KnownCrashes.find(element.toString());
                if(knownCrash1 != null){
                    knownCrash = knownCrash1;
                    crashDescription = knownCrash.pattern;
                    break;
                }
            }

        } else{
            crashDescription = knownCrash.pattern;
        }
        return crashDescription;
    }

    // Exceptions from this shell folder call do not shut the application down
    private static boolean isWin32ShellBug(Exception exception){
        boolean shellBug = false;
        StackTraceElement astacktraceelement[];
        int i = (astacktraceelement = exception.getStackTrace()).length;
        // Every frame is scanned with no early exit; one matching frame is enough to return true.
        for(int j = 0; j < i; j++){
            StackTraceElement element = astacktraceelement[j];
            boolean knownBug = element.toString().contains("Win32ShellFolder2.pidlsEqual");
            shellBug = shellBug || knownBug;
        }
        return shellBug;
    }
}
