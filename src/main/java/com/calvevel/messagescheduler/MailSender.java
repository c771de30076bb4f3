/*
 * Builds and sends a plain-text email over SMTP with javax.mail, taking the server, port, account
 * and sender from AppSettings when an instance is made. Callers set recipients, subject and body,
 * then call send(), which builds the session properties, checks that the required fields are
 * filled and hands the message to Transport. The instance is also its own Authenticator, so the
 * session gets the stored user and password through getPasswordAuthentication.
 */
package com.calvevel.messagescheduler;

import android.util.Log;

import java.util.Date;
import java.util.Properties;

import javax.activation.CommandMap;
import javax.activation.MailcapCommandMap;
import javax.mail.Authenticator;
import javax.mail.Multipart;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.AddressException;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

//This class is used to send emails

public class MailSender extends Authenticator { 
	
    private String mailhost = AppSettings.smtpServer;				//SMTP server from settings
    private String smtpPort = AppSettings.smtpPort;					//SMTP port from settings
    /**
     * Fixed port for the SSL socket factory, used for socketFactory.port while smtpPort goes to
     * mail.smtp.port.
     */
    private String sslPort = "465"; //for SSL
    private String user =AppSettings.mailUser;						//usernme for SMTP server
    private String password =AppSettings.mailPassword;				//password for authentication
    private String fromAddress =AppSettings.email;;					//email address as sender
    
    private String[] recipients;							
    private String subject = "";									//email subject
    private String body="";											//email text content
    private boolean debuggable;
    private boolean auth;
    /**
     * Shared across calls: each send() that passes its checks adds one body part here, and none
     * are removed.
     */
    private Multipart content =new MimeMultipart();
    
    public MailSender() {
    	debuggable =false;
        auth = true; 
        //set mailcap to use text or html format in emails 
          MailcapCommandMap mc = (MailcapCommandMap)
          CommandMap.getDefaultCommandMap();
          // Registers handlers on the process-wide default command map, so every later
          // javax.activation user sees them.
          mc.addMailcap("text/html;; "+
          "x-java-content-handler=com.sun.mail.handlers.text_html");
          mc.addMailcap("text/xml;; "+
          "x-java-content-handler=com.sun.mail.handlers.text_xml");
          mc.addMailcap("text/plain;; "+
          "x-java-content-handler=com.sun.mail.handlers.text_plain");
          mc.addMailcap("multipart/*;; "+ 
          "x-java-content-handler=com.sun.mail.handlers.multipart_mixed");
          mc.addMailcap("message/rfc822;; "+
          "x-java-content-handler=com.sun.mail.handlers.message_rfc822");
          CommandMap.setDefaultCommandMap(mc);
    }
    
    public static boolean isValidAddress(String email)
	{  
		try {
			// validate() throws AddressException on malformed syntax; it does not check that the
			// mailbox exists.
			new InternetAddress(email).validate(); 
			return true;			
		}catch(AddressException ex)
		{
			return false;
		}
	}

	//SMTP session settings, connecting through an SSL socket factory
	private Properties buildSessionProperties()
	{
		Properties props = new Properties();
		props.put("mail.smtp.host", 
	    		mailhost);
	    if (debuggable) {
        	props.put("mail.debug", "true");
        } 

	    // auth is set true in the constructor, so the session asks this Authenticator for
	    // credentials.
	    if (auth) {     
        	props.put("mail.smtp.auth", "true"); 
        }
	    
        props.put("mail.smtp.port", smtpPort);
        props.put("mail.smtp.socketFactory.port", sslPort);
	    props.put("mail.smtp.socketFactory.class",  
	    "javax.net.ssl.SSLSocketFactory");
	    // With fallback off, a failed SSL socket is not retried as a plain connection.
	    props.put("mail.smtp.socketFactory.fallback", "false");
	    return props;
	}
    
  
    public void setRecipients(String[] s) {
    	recipients = s;
    }
    
    public String[] getRecipients() {
    	return recipients;
    }
    
    public String getFromAddress() {
    	return fromAddress;
    }
    
    public void setBody(String s)
    {
    	body =s;
    }
    
    public void setFromAddress(String s)
    {
    	fromAddress =s;
    }
 
    //use the basic mail authenticator to connect to the SMTP server and send message
    public boolean send() throws javax.mail.MessagingException {

    	Properties props =buildSessionProperties();
        if(Main.logLevel>=1) Log.d("Mail","Send Mail: user "+user+" from "+fromAddress+" subj. "+subject+" host "+mailhost+" port "+smtpPort);
        // User, password, sender, subject and body must be non-empty and at least one recipient
        // given, or false is returned with nothing sent; recipients must be set first, or reading
        // its length fails.
        if (!user.equals("") && !password.equals("") 
        		&& recipients.length > 0 && !fromAddress.equals("") 
        		&& !subject.equals("") && !body.equals("")) {

            Session session = Session.getInstance(props, this);

            MimeMessage msg = new MimeMessage(session);

            msg.setFrom(new InternetAddress(fromAddress));

            InternetAddress[] addressList = new InternetAddress[recipients.length];
            for(int i=0;i<recipients.length;i++)
            {
            	// An unparsable recipient throws AddressException, which leaves send() as a
            	// MessagingException.
            	addressList[i]= new InternetAddress(recipients[i]);
            }
            msg.setRecipients(
            		 javax.mail.Message.RecipientType.TO, addressList);
            msg.setSubject(subject);
            msg.setSentDate(new Date());

            //set the email message text
            MimeBodyPart messageBodyPart = new MimeBodyPart();
            messageBodyPart.setText(body);
            content.addBodyPart(messageBodyPart);
            msg.setContent(content);
       
            // Delivery failures throw MessagingException rather than returning false.
            Transport.send(msg);
        } else {
            return false;
        } 
		return true;
    }
     
    public void setSubject(String s) {
        subject = s;
    } 
    
    //extends Authenticator to provide basic authentication. 
    @Override
    public PasswordAuthentication getPasswordAuthentication() {
        // Returns the credentials captured from AppSettings when this instance was created.
        return new PasswordAuthentication(user, password);
    }
    
}
