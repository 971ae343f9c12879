/*
 * Shows the licence agreement from the classpath in a modal Accept/Decline dialog and reports
 * whether it was accepted. loadEulaText reads the whole resource as UTF-8. showEula puts it in a
 * read-only, word-wrapping text area inside a scroll pane and turns the chosen button into a
 * boolean. A read failure is logged and counts as declining.
 */
package seo.spider.startup;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.apache.log4j.Logger;

import seo.spider.config.PersistentConfig;
import seo.spider.ui.UiScale;
import seo.spider.util.AppInfo;

public class EulaDialog
{

    public static final Logger LOG = Logger.getLogger(EulaDialog.class.getName());

    public PersistentConfig config;

    public EulaDialog(PersistentConfig config)
    {
        this.config = config;
    }

    /**
     * Reads line by line and appends "\n" after each line, so every line ending in the resource
     * becomes a single newline and non-empty text always ends with one.
     */
    private static String loadEulaText() throws IOException
    {
        InputStream is = AppInfo.class.getResourceAsStream("/eula.txt");
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
        StringBuilder inputString = new StringBuilder();
        String inputLine;
        while ((inputLine = reader.readLine()) != null)
        {
            inputString.append(inputLine + "\n");
        }
        reader.close();
        return inputString.toString();
    }

    public boolean showEula()
    {
        try
        {
            JTextArea txtEula = new JTextArea(100, 100);
            txtEula.setText(loadEulaText());
            txtEula.setEditable(false);
            txtEula.setColumns(100);
            txtEula.setLineWrap(true);
            txtEula.setWrapStyleWord(true);
            JScrollPane pane = new JScrollPane(txtEula);
            // Horizontal scrolling is turned off below, so long lines wrap at word boundaries to
            // fit this scaled width.
            pane.setPreferredSize(UiScale.scaledDimension(500, 500));
            pane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);

            Object[] options = new Object[]
                {"Accept", "Decline"};

            // Decline (options[1]) is the preselected button, so pressing Enter without choosing
            // does not accept.
            int result = JOptionPane.showOptionDialog(
                    null,
                    pane,
                    "End User Licence Agreement (EULA)",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[1]);

            // 0 is the index of "Accept"; Decline gives 1 and closing the window gives
            // JOptionPane.CLOSED_OPTION (-1), and both are treated as refusal.
            if (result == 0)
            {
                return true;
            }
            else
            {
                return false;
            }
        } catch (IOException e)
        {
            LOG.warn("Failed to load EULA" + e.toString(), e);
            return false;
        }
    }
}
