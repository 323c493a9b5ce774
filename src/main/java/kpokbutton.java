/*
 * Checks a keypad-entered password against a list read from the page's server and, after repeated
 * failures, reports them by SMTP mail and locks entry. A press of the button runs action, which
 * reads the shared text field, scans the list file for a matching password and opens the URL on
 * the line after it, or else calls goto_error_page. That method counts failures and picks one of
 * three error pages. At the warn limit it calls mailMessage, which opens the socket and streams,
 * reads the greeting and hands over to sendData for the HELO, MAIL, RCPT, DATA and QUIT exchange.
 * The failure count and the lock flag are static, so every instance in the same class loader
 * shares them.
 */
import java.applet.AppletContext;
import java.awt.Button;
import java.awt.Event;
import java.awt.Label;
import java.awt.TextField;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.io.StringBufferInputStream;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.util.Date;

class kpokbutton extends Button
{
    /**
     * Standard SMTP port, used for every connection to the mail host.
     */
    static final short  PORT = 25;
    PrintStream p;
    DataInputStream in;
    Socket sock;
    Object component;
    String password;
    String invalidurl,invalidurl2,invalidurl3,secretpage_window;
    String name;
    AppletContext appcon;
    String treceiver,tmailhost,tsender,lastline;
    /**
     * Static, so failures from every instance add to one total for as long as the class stays
     * loaded.
     */
    static int errorcount = 0;
    /**
     * Cleared once the warn limit is reached; from then on action ignores every press, and no code
     * here sets it back to true.
     */
    static boolean passwordstate = true;
    int maxwarn,maxuser;
    URL url,docu;
    Label lab_status;
    String gotoerror;

    public kpokbutton(String label,String invalidurl,String invalidurl2,String invalidurl3,String secretpage_window, String mailhost, String receiver,int maxwarn,int maxuser, Object component, AppletContext appcon,URL docu,String gotoerror,Label lab_status)
    {
	super(label);
	this.component = component;	// TextField being read
	this.gotoerror = gotoerror;
	this.lab_status = lab_status;
	this.invalidurl2 = invalidurl2;
	this.invalidurl3 = invalidurl3;
    	this.treceiver = receiver;
	// The sender address is the receiver, so the warning mail goes from and to the same address.
	this.tsender = receiver;
	this.tmailhost = mailhost;
	this.appcon = appcon;
	this.docu = docu;
	this.maxwarn = maxwarn;
	this.maxuser = maxuser;
	this.invalidurl = invalidurl;
	this.secretpage_window = secretpage_window;
    }

    /**
     * Reads one reply line and throws unless it starts with the given three-digit code.
     * Continuation lines such as "250-..." are then skipped, so lastline ends as the final line of
     * the reply, which sendData parses after HELO.
     */
    void expect (String code, String msgDescription) throws Exception {
       lastline = in.readLine();
       if (!lastline.startsWith(code)) 
           throw new Exception ("Error: " );
       /* Ignore multiple-line responses */
       while (lastline.startsWith(code + "-"))
           lastline = in.readLine();
       }

    private void openSocket() throws Exception {
       System.out.println("In opensocket");System.out.flush();
       try { sock = new Socket (tmailhost, PORT); }
       catch (Exception e)
	{
       	throw new Exception ("Socket Error: Can't connect!");
	}
       }
    private void openInputStream() throws Exception {
	try {
	     in = new DataInputStream (sock.getInputStream());
	     }
	catch (Exception e)
	    { throw new Exception ("Connection Error: Cannot open for input."); }
	}

    /**
     * Sets the field p and also returns it; mailMessage relies on the field, not on the return
     * value.
     */
    private PrintStream openOutputStream() throws Exception {
        try { p = new PrintStream (sock.getOutputStream()); }
        catch (Exception e)
              { throw new Exception ("Connection Error: Cannot open for output.");}
        return p;
        }

    /**
     * InetAddress.toString gives the "name/address" form, so the result normally holds a slash,
     * which sendData checks for.
     */
    private String getHeloHost () throws Exception {
       try {
           return InetAddress.getLocalHost().toString();
           }
       catch (Exception e)
           { throw new Exception ("Network Error: Unknown Local Host."); }
       }

    /**
     * Runs the SMTP dialogue on streams that mailMessage has already opened. Any failure inside is
     * printed and not rethrown, so mailMessage returns normally and still closes the socket in its
     * finally block.
     */
    private void sendData(String subject,String message){
       try {
           String hostString = getHeloHost();
           // A slash means the name/address form from getHeloHost rather than a bare host name, so
           // the mail host name is sent in HELO instead.
           if (hostString.indexOf ("/") != -1)
           	hostString = tmailhost;

           p.print ("HELO " + hostString + "\r\n");
           expect ("250", "HELO");

           //get the hostname the server reports
           String hello = "Hello ";
           int indexOf = -1;
           // Example: a HELO reply of "250 mx Hello pc1 [addr]" leaves helloLine as "pc1 [addr]",
           // and cutting at the first space gives "pc1". Without a space the whole remainder is
           // kept, and without "Hello" the HELO name stays.
           if ((indexOf = lastline.indexOf(hello)) != -1) {
               String helloLine = lastline.substring(indexOf + hello.length());
               int end = helloLine.indexOf(' ');
               hostString = end == -1 ? helloLine : helloLine.substring(0, end);
           }

           p.print ("MAIL FROM: " + tsender + "\r\n");
           expect ("250", "MAIL FROM:");
           p.print ("RCPT TO: " + treceiver + "\r\n");
           expect ("250", "RCPT TO:");
           p.print ("DATA\r\n");
           expect ("354", "DATA");

           //add the host to the subject
           subject = "Subject: " + subject;
           // The host name goes into the subject in brackets, as in "Subject: EXCESSIVE VIOLATION
           // WARNING (pc1)". The doubled CRLF leaves a blank line that ends the header block, so
           // the body follows.
           subject += " ("+hostString+")";
           subject += "\r\n\r\n";

           p.print (subject);

           DataInputStream myInputStream = new DataInputStream(new StringBufferInputStream(message));
           // available counts the unread characters of the in-memory string, so the loop stops
           // after its last line; println ends each line with the platform line separator.
           while(myInputStream.available() > 0) {
               // a period alone on a line would end the message early,
               // so it is sent doubled
               String myline = myInputStream.readLine();
                    if(myline.equals(".")) myline = "..";
                    p.println (myline);
               }
           // The send time in GMT text form is the last body line, and the lone period after it
           // ends the DATA section.
           p.print(new Date().toGMTString());
           p.print ("\r\n.\r\n");
           expect ("250", "end of data");
           p.print ("QUIT\r\n");
           expect ("221", "QUIT");
           }
       catch(Exception e){System.out.println("exception in senddata");}
       System.out.println("Message sent");System.out.flush();
       }

    /**
     * The socket must exist before either stream is opened, and the 220 greeting must be read
     * before sendData sends HELO. A null receiver is rejected before any connection, while an
     * empty one passes this check.
     */
    public void mailMessage (String subject,String message) throws Exception {

       if (treceiver == null)
           throw new Exception ("Parameter Error: No RECEIVER");

       try {
           openSocket();
           openOutputStream();
           openInputStream();

           expect ("220", "No greeting");
           sendData(subject,message);
       	   }
       catch (Exception e) { throw e; }
       finally {
           // Errors on close are ignored so that they cannot replace an exception from the
           // connection steps.
           try {
                if (sock != null) sock.close();
               }
           catch (Exception e) { }
            }
       }


    /**
     * Called after each failed attempt. The warn check comes first, so with the defaults of 3 and
     * 2 the first failure opens invalidurl, the second invalidurl3, and the third sends the mail,
     * locks entry and opens invalidurl2. If maxuser is not below maxwarn, its branch is never
     * reached. With any gotoerror other than "1", only the status label changes.
     */
    public void goto_error_page()
    {
	String hackMessage = "This user from the specified domain had tried to hack into this page at";
	errorcount += 1;
	if(errorcount >= maxwarn) {
		try {
		    System.out.println("In violation...sending email");
		    // The mail is sent synchronously, so the page waits for the SMTP exchange; its
		    // failures are dropped, and the lock below still follows.
		    mailMessage("EXCESSIVE VIOLATION WARNING",hackMessage);
		    }
		catch(Exception e) { }
		passwordstate = false;
		try{
			if(gotoerror.equals("1")) {
	 			lab_status.setText(" Status : Login Failed ");
	   			appcon.showDocument(new URL(invalidurl2), "_self");
				}
			else {
				lab_status.setText(" Status : Login Failed - Hack Detected.");
				}
		   	} catch(MalformedURLException e){}
		}
	else if(errorcount == maxuser) {
		try{
			if(gotoerror.equals("1")) {
	 			lab_status.setText(" Status : Login Failed ");
	   			appcon.showDocument(new URL(invalidurl3), "_self");
				}
			else {
				lab_status.setText(" Status : Login Failed ");
				}
		   	} catch(MalformedURLException e){}
		}
	else {
		try{
			if(gotoerror.equals("1")) {
	 			lab_status.setText(" Status : Login Failed ");
	   			appcon.showDocument(new URL(invalidurl), "_self");
				}
			else {
				lab_status.setText(" Status : Login Failed ");
				}
		   	} catch(MalformedURLException e){}
		}
	}

    /**
     * AWT 1.0 handler for the button press. Returning true marks the event handled, so it is not
     * passed on to the containing frame or applet.
     */
    public boolean action(Event event, Object arg)
    {
	String line=null,newurl = null;
	boolean loop = true;
	short count = 0;
	if(passwordstate) { // password stage is on
		// component must be the TextField given at construction; the cast fails for anything else.
		password = ((TextField) component).getText();
		password = password.trim();
		DataInputStream dis = null;
		try{
			// The list file is resolved relative to the document base, so it sits beside the page
			// holding the applet.
			URL dataurl = new URL(docu,"d1ata5e.txt");
	    		dis = new DataInputStream(dataurl.openStream());
			// each password line is followed by the URL of its page
			while(loop && (line = dis.readLine()) != null && count < 2) {
				line = line.trim();
				count += 1;
				if(line.equals(password)) {
					newurl = dis.readLine();
					loop = false;
					}
				else {
					dis.readLine();
					}
				}
		   	} catch(MalformedURLException e){} catch(IOException e){} 
			finally {
				try { if (dis != null) dis.close(); }
				catch (IOException e) { }
				}
		// loop is false only after a match; any read error leaves it true, and that counts as a
		// failure. The field is cleared afterwards in both cases.
		if(!loop) {
			try{
	 			// A URL line that cannot be parsed is also treated as a failed attempt.
	 			url = new URL(newurl);
				lab_status.setText(" Status : Login Successful ");
	   			appcon.showDocument(url, secretpage_window);
		   		} catch(MalformedURLException e){ goto_error_page(); }
			}
		else {
	   		goto_error_page();
	   		}
		((TextField) component).setText("");
		return true;
		}
	else {
		// After the lock, presses are still reported as handled but do nothing.
		return true;
		}
	}
}
