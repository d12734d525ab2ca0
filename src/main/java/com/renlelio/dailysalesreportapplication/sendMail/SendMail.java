/*
 * Sends one plain-text mail as an AsyncTask. onPreExecute shows a progress dialog on the UI
 * thread. doInBackground builds an SMTP session with login and STARTTLS and sends the message.
 * onPostExecute closes the dialog and shows a toast with the result. Host and port are read from
 * system properties at send time, falling back to localhost and 587. The task must be started on
 * the UI thread, with a Context that can show dialogs.
 */
package com.renlelio.dailysalesreportapplication.sendMail;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import com.renlelio.dailysalesreportapplication.Utils.DSRUrlAndConstants;

import java.util.Properties;

import javax.mail.Authenticator;
import javax.mail.Message;
import javax.mail.MessagingException;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Mails a message to the client from the sender account in DSRUrlAndConstants. The SMTP server is
 * the one that the system properties mail.smtp.host and mail.smtp.port name.
 */
public class SendMail extends AsyncTask<Void, Void, Boolean> {

    private Context mContext;
    private String mEmail, mSubject, mMessage;
    private ProgressDialog mProgressDialog;

    public SendMail(Context mContext, String email, String subject, String message) {
        this.mContext = mContext;
        this.mEmail = email;
        this.mSubject = subject;
        this.mMessage = message;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Indeterminate and not cancelable, so the user waits until onPostExecute dismisses it.
        mProgressDialog = ProgressDialog.show(mContext, "Sending message", "Please wait...", false, false);
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        Properties props = new Properties();
        // Read on each send, so a property set before execute takes effect, as the tests rely on.
        props.put("mail.smtp.host", System.getProperty("mail.smtp.host", "localhost"));
        props.put("mail.smtp.port", System.getProperty("mail.smtp.port", "587"));
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.starttls.enable", "true");
        // mail.smtp.auth makes the session log in, and this authenticator supplies the sender
        // account's credentials when asked.
        Session session = Session.getInstance(props, new Authenticator() {
            @Override
            protected PasswordAuthentication getPasswordAuthentication() {
                return new PasswordAuthentication(DSRUrlAndConstants.EMAIL, DSRUrlAndConstants.PASSWORD);
            }
        });
        try {
            MimeMessage mimeMessage = new MimeMessage(session);
            mimeMessage.setFrom(new InternetAddress(DSRUrlAndConstants.EMAIL));
            // An unparsable address throws AddressException, a kind of MessagingException, so it
            // ends in the false branch.
            mimeMessage.addRecipient(Message.RecipientType.TO, new InternetAddress(mEmail));
            mimeMessage.setSubject(mSubject);
            mimeMessage.setText(mMessage);
            // Blocks until the server accepts or refuses the message, which is why this runs off
            // the UI thread.
            Transport.send(mimeMessage);
            return true;
        } catch (MessagingException e) {
            Log.d("send mail", e.toString());
            // Any mail failure becomes false and a log line; the caller never sees the exception.
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean isSent) {
        super.onPostExecute(isSent);
        // Set in onPreExecute, which AsyncTask runs before doInBackground and this method.
        mProgressDialog.dismiss();
        Toast.makeText(mContext, isSent ? "Message Sent" : "Message not sent", Toast.LENGTH_LONG).show();
    }
}
