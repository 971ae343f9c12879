/*
 * Builds the sitemap settings panel where the user turns the priority tag on or off and sets a
 * priority value for each link depth, from level 0 to level 5 and deeper. create builds an
 * instance, lays out a checkbox and six label/spinner rows, then syncs their enabled state. The
 * instance is passed to the checkbox helper as its listener, so each toggle flips
 * config.includePriority and re-enables or disables every row. Spinner edits reach config through
 * a LevelChangeListener for each level.
 */
package seo.spider.configwindows.sitemap;

import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

import org.apache.log4j.Logger;

import seo.spider.sitemap.SiteMapConfig;

class SiteMapPriorityPanel implements ActionListener
{   
    private static final Logger log=Logger.getLogger(SiteMapPriorityPanel.class.getName());
    
    private final SiteMapConfig config;
    /**
     * Holds the spinners and labels of all six rows, each cast to JComponent in updateEnabled, so
     * their enabled state follows config.includePriority.
     */
    private final List components;
    
    private SiteMapPriorityPanel(SiteMapConfig config)
    {
        this.config=config;
        components=new LinkedList();
    }
    
    public static JComponent create(SiteMapConfig config)
    {
        SiteMapPriorityPanel priorityPanel=new SiteMapPriorityPanel(config);
        
        JPanel panel=new JPanel();
        panel.setLayout(new BoxLayout(panel,BoxLayout.PAGE_AXIS));
        
        priorityPanel.buildControls(panel);
        // Runs after buildControls so that the rows start disabled when includePriority is already
        // false.
        priorityPanel.updateEnabled();
        
        return SiteMapConfigDialog.wrapInPanel(panel);
    }
    
    @Override
    public void actionPerformed(ActionEvent event)
    {
        log.debug(event);
        // Flips the stored flag instead of reading the checkbox, so config only stays in step if
        // every action event is exactly one toggle of a checkbox that started at
        // config.includePriority.
        config.includePriority=!config.includePriority;
        updateEnabled();
    }
    
    private void buildControls(JPanel panel)
    {
        SiteMapConfigDialog.addCheckBox("Include <priority> tag",
                config.includePriority,
                "Will include the <priority> tag in the sitemap file if selected",
                panel,
                this);
        
        // Runs for i = 0 to 5 inclusive, giving six rows; the last is labelled "Level 5+" and
        // covers all deeper levels.
        for(int i=0;i<=5;i++)
        {
            JPanel spanel=new JPanel();
            spanel.setLayout(new GridLayout(1,2));
            
            JLabel label=new JLabel("Level "+i);
            
            if(i==5)
            {
                label.setText(label.getText()+'+');
            }
            
            // config.levelToPriority must hold a Double for every level 0 to 5, and it must lie
            // within the spinner range of 0.1 to 1.0 (step 0.1), or SpinnerNumberModel rejects it.
            SpinnerNumberModel numberModel=new SpinnerNumberModel(((Double)config.levelToPriority.get(i)).doubleValue(),0.1,1.0,0.1);
            JSpinner spinner=new JSpinner(numberModel);
            spinner.addChangeListener(new LevelChangeListener(config,i));
            
            components.add(spinner);
            components.add(label);
            
            JPanel ppanel=new JPanel();
            ppanel.setLayout(new FlowLayout(FlowLayout.LEADING,5,0));
            
            ppanel.add(label);
            
            spanel.add(ppanel);
            spanel.add(spinner);           
            SiteMapConfigDialog.addWithGap(panel,spanel);
        }
    }
    
    private void updateEnabled()
    {
        for(Iterator itr=components.iterator();itr.hasNext();)
        {
            ((JComponent)itr.next()).setEnabled(config.includePriority);
        }
    }
}
