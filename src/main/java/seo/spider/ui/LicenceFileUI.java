/*
 * Panel for entering licence credentials: a six-row grid with username and key fields, a status
 * line and a restart notice. It loads the stored credentials and validates them to set the status.
 * After that, every edit to either field writes the credentials back to the licence file and
 * validates again. The restart notice compares the key's expiry state with whether the full
 * version was enabled when the panel was made.
 */
package seo.spider.ui;

import java.awt.Component;
import java.awt.GridLayout;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.apache.log4j.Logger;

import seo.spider.licence.Licence;
import seo.spider.licence.LicenceCredentials;
import seo.spider.licence.LicenceKey;
import seo.spider.licence.LicenceStatus;
import seo.spider.licence.LicenceUpdateResult;

public class LicenceFileUI extends JPanel implements DocumentListener {
  private static final Logger logger = Logger.getLogger(LicenceFileUI.class.getName());
  private static final long serialVersionUID = 1L;
  private final Component mParentComponent;
  /**
   * Full-version state passed in at construction; updateStatus compares it with the current key.
   */
  private final boolean mFullVersionEnabled;
  private final Licence mLicenceFile;
  private final LicenceStatus mLicenceFileValidator;
  
  private final JTextField mUsername;
  private final JTextField mLicenceKey;
  private final HtmlPane mKeyStatus;
  private final JLabel mRebootLabel;

  public LicenceFileUI(Component pParent, boolean pFullVersionEnabled) {
    super(new GridLayout(6, 1));
    setPreferredSize(UiScale.scaledDimension(350, 180));
    
    mParentComponent = pParent;
    mFullVersionEnabled = pFullVersionEnabled;
    mLicenceFile = new Licence();
    mLicenceFileValidator = new LicenceStatus();
    
    // Stored values are trimmed before display, but text saved later from the fields is not
    // trimmed.
    LicenceCredentials credentials = mLicenceFile.loadCredentials();

    add(new JLabel("Username"));    
    mUsername = new JTextField();
    mUsername.setText(credentials.username.trim());
    // The listener is attached after setText, so filling in the stored value does not trigger a
    // save before the status widgets exist.
    mUsername.getDocument().addDocumentListener(this);
    add(mUsername);

    add(new JLabel("Licence Key"));
    mLicenceKey = new JTextField();
    mLicenceKey.setText(credentials.licenceKey.trim());
    mLicenceKey.getDocument().addDocumentListener(this);
    add(mLicenceKey);

    mKeyStatus = new HtmlPane("", this);
    add(mKeyStatus);

    mRebootLabel = new JLabel("");
    add(mRebootLabel);
    
    // Sets the initial status from the loaded credentials without saving them.
    updateStatus(mLicenceFileValidator.validate(credentials));
  }

  @Override
  public void changedUpdate(DocumentEvent pEvent) {
    saveLicenceKey();
  }
  
  @Override
  public void insertUpdate(DocumentEvent pEvent) {
    saveLicenceKey();
  }
  
  @Override
  public void removeUpdate(DocumentEvent pEvent) {
    saveLicenceKey();
  }

  /**
   * Runs on every insert, removal or attribute change in either field, so each keystroke rewrites
   * the licence file. Validation runs only after a successful save. A failed save leaves the old
   * status text in place and shows an error dialog with the reported message.
   */
  private final void saveLicenceKey() {
	final LicenceCredentials credentials = new LicenceCredentials(mUsername.getText(), mLicenceKey.getText());
	final LicenceUpdateResult updateResult = mLicenceFile.save(credentials);
    if(updateResult.success) {
      updateStatus(mLicenceFileValidator.validate(credentials));
    } else {
      logger.warn("Failed to update licence file " + updateResult);
      
      String message = "There was an error updating the licence file. <br><br>" +
      		"Please see our <a href='" + "http://www.vendor.example/seo-spider/faq/#cannot_save_licence_key'>support page</a> for common causes to this.<br><br>" +
      		"The error encontered was:<br><br> " + updateResult.errorMessage;
      HtmlPane dialogText = new HtmlPane(message, mParentComponent);
      JOptionPane.showMessageDialog(mParentComponent, dialogText, "Unable to update Licence File",
          JOptionPane.ERROR_MESSAGE);
    }
  }
  
  private final void updateStatus(LicenceKey pStatus) {
    if(!pStatus.valid) {
      mKeyStatus.setText("Licence key invalid, click <a href='http://www.vendor.example/seo-spider/faq/#invalid_licence'>here</a> to troubleshoot.");
    } else {
      // Multiplying by 1000L turns the seconds value into the milliseconds Date expects, using
      // long arithmetic.
      Date expiryDate = new Date(pStatus.expiryTime * 1000L);
      SimpleDateFormat expiryDateFormat = new SimpleDateFormat("d MMM yyyy z");
      // The expiry is shown as day, short month and year in GMT, whatever the local time zone.
      expiryDateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
      String displayExpiry = expiryDateFormat.format(expiryDate);
      if(pStatus.isNotExpired()) {
        mKeyStatus.setText("Licence key valid, expires " + displayExpiry);
      } else {
        mKeyStatus.setText("Licence key expired " + displayExpiry);
      }
    }
    
    // The restart notice appears only when the key's unexpired state differs from the startup
    // flag. For example, the panel was made without the full version and the key is now valid and
    // unexpired, or it was made with the full version and the key has now expired.
    if(mFullVersionEnabled == pStatus.isNotExpired()) {
      mRebootLabel.setText("");
    } else {
      mRebootLabel.setText("<html>Please <b>Restart</b> for your change to take effect.</html>");
    }
  }
}
