/*
 * Holds the length thresholds for titles, descriptions, URIs, headings and images. The two pixel
 * maximums come from the default result style, and every other value is a fixed constant. Minimum
 * and maximum values are kept in pairs, with pixel and character limits separate for titles and
 * descriptions. There is no readObject, so loading gives the stored values directly.
 */
package seo.spider.config;

import java.io.Serializable;

import seo.spider.snippet.ResultStyles;
import seo.spider.snippet.Snippet;

public class SpiderFilterWatermarkConfig implements Serializable {
    private static final long serialVersionUID = 1L;
    
    public int mTitleMinPixels;
    public int mTitleMaxPixels;
    
    public int mTitleMinCharacters;
    public int mTitleMaxCharacters;
    
    public int mDescriptionMinPixels;
    public int mDescriptionMaxPixels;
    
    public int mDescriptionMinCharacters;
    public int mDescriptionMaxCharacters;
    
    public int mUriMaxCharacters;
    public int mH1MaxCharacters;
    public int mH2MaxCharacters;
    public int mImageMaxSizeKiloBytes;
    public int mImageAltTextMaxCharacters;
    
    /**
     * The constructor runs only for new instances. A loaded config keeps the saved pixel widths
     * even if the default style changes.
     */
    public SpiderFilterWatermarkConfig() {
        final Snippet resultStyle = ResultStyles.getDefaultStyle();
        
        this.mTitleMinPixels = 200;
        // The title maximum is the title width of ResultStyles.getDefaultStyle, while the minimum
        // is fixed at 200.
        this.mTitleMaxPixels = resultStyle.getTitleMaxWidth();
        
        this.mTitleMinCharacters = 30;
        this.mTitleMaxCharacters = 65;
        
        this.mDescriptionMinPixels = 400;
        this.mDescriptionMaxPixels = resultStyle.getDescriptionMaxWidth();
        
        this.mDescriptionMinCharacters = 70;
        this.mDescriptionMaxCharacters = 156;
        
        this.mUriMaxCharacters = 115;
        this.mH1MaxCharacters = 70;
        this.mH2MaxCharacters = 70;
        
        this.mImageMaxSizeKiloBytes = 100;
        this.mImageAltTextMaxCharacters = 100;
    }
}
