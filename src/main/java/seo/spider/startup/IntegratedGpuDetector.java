/*
 * Decides once, when the class loads, whether the machine reports Intel Iris graphics, and caches
 * the answer in a static field. On macOS it runs system_profiler SPDisplaysDataType and searches
 * the output. On other systems, or if the command cannot be started, the answer is false.
 */
package seo.spider.startup;

import java.awt.Component;
import java.io.IOException;

import org.apache.commons.lang.SystemUtils;
import org.apache.log4j.Logger;
import org.apache.poi.util.IOUtils;

import seo.spider.config.PersistentConfig;

public class IntegratedGpuDetector
{

    private static final Logger LOG = Logger.getLogger(IntegratedGpuDetector.class.getName());
    
    /**
     * Set by the static initializer, so the check runs once per class load and isIntegratedGpu
     * never reruns it.
     */
    private static Boolean integratedGpu = detectIntegratedGpu();
    
    public PersistentConfig config;

    public Component component;

    public IntegratedGpuDetector(PersistentConfig config, Component parent)
    {
        this.config = config;
        component = parent;
    }

    public static Boolean isIntegratedGpu()
    {
            return integratedGpu;
    }

    private static Boolean detectIntegratedGpu()
    {
        Boolean integratedGpu = false;
        if (SystemUtils.IS_OS_MAC)
        {
            try
            {
                Process process = Runtime.getRuntime().exec(new String[]
                    {
                        "system_profiler",
                        "SPDisplaysDataType"
                    });

                byte[] input = IOUtils.toByteArray(process.getInputStream());
                // Decodes with the platform default charset and matches the substring anywhere in
                // the report.
                integratedGpu = new String(input).contains("Intel Iris");
            } catch (IOException ex)
            {
                LOG.debug("failed to run system_profiler command", ex);
            }
        }
        return integratedGpu;
    }
    
}
