/*
 * Reads page parameters, fills in defaults and then offers the keypad either in a pop-up window or
 * inline. When popup is absent or "yes", the applet shows only an entry button, and a press opens
 * the window built here. Any other value builds the same field, status label, captions and keypad
 * inside the applet, with its own OK button. In both modes the OK button receives the applet
 * context, the document base and the code base host as mail host, and it does the checking. action
 * here only edits the inline field or opens the window, and stop disposes the window.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Event;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;

public class kppassword extends Applet {
	/**
	 * Created in init only in pop-up mode; in inline mode it stays null.
	 */
	kppassframe window;
	Button enter;
	kpmytextfield inputbox;
	Button ClearButton;
	/**
	 * Created only in inline mode; in pop-up mode these stay null.
	 */
	Button one,two,three,four,five,six,seven,eight,nine,zero,a,b,c1;

	public void init() {
		String entrytext,invalidurl,invalidurl2,label1_text,label2_text,invalidurl3;
		String gotoerror;
	        String receiver,max,max2;
		int maxwarn,maxuser;

		String popup;
		// Each parameter falls back to a built-in value when the applet tag does not supply it.
		entrytext = getParameter("entrytext");
        	if(entrytext == null) entrytext = "Enter Members' Corner";

		// Only the exact value "1" makes failures open an error page; any other value leaves the
		// response to the status label.
		gotoerror = getParameter("gotoerror");
        	if(gotoerror == null) gotoerror = "1";

		invalidurl = getParameter("invalidurl");
		if(invalidurl == null)
			invalidurl = "http://www.host.example/~member/error.htm";

		invalidurl2 = getParameter("invalidurl2");
		if(invalidurl2 == null)
			invalidurl2 = "http://www.host.example/~member/warn.htm";

		invalidurl3 = getParameter("invalidurl3");
		if(invalidurl3 == null)
			invalidurl3 = "http://www.host.example/~member/help.htm";

		// These label texts are fixed here and are not read from parameters.
		label1_text = "Enter your UserID :";
		label2_text = "Enter your password :";

		receiver = getParameter("receiver");
		// An empty receiver gets past the null check in mailMessage, so a mail is still attempted
		// with an empty address.
		if(receiver == null) receiver = "";

		// max and max2 must be decimal integers; otherwise Integer.valueOf throws
		// NumberFormatException and init ends there. max is the failure count that triggers the
		// mail and lock, and max2 the count that opens the third error page.
		max = getParameter("max");
		if(max == null) { 
			max = "3";
			maxwarn = Integer.valueOf(max).intValue(); }
		else { maxwarn = Integer.valueOf(max).intValue(); }

		max2 = getParameter("max2");
		if(max2 == null) {
			max2 = "2";
			maxuser = Integer.valueOf(max2).intValue(); }
		else { maxuser = Integer.valueOf(max2).intValue(); }


		popup = getParameter("popup");
        	if(popup == null) popup = "yes";
		// equals is case-sensitive, so any value other than exactly "yes" selects the inline
		// keypad.
		if(popup.equals("yes")) {
	 		enter = new Button(entrytext);
	 		add(enter);
			// The code base host serves as the SMTP host, so the mail goes to the server that
			// supplied the applet.
			window = new kppassframe(invalidurl,invalidurl2,invalidurl3,label1_text,label2_text,receiver,maxwarn,maxuser,getAppletContext(),getCodeBase().getHost(),getDocumentBase(),gotoerror);
		}
		else {
			GridBagLayout layout = new GridBagLayout();
            		GridBagConstraints gc = new GridBagConstraints();
			setLayout(layout);
			Label lab_status = new Label(" Status : ");
			ClearButton = new Button("Clear");
			// Unlike the pop-up window's field, this one is not made read-only, so a user can also
			// type into it directly.
			inputbox = new kpmytextfield(10);
			// Takes the same arguments as the pop-up window's OK button, with the field and status
			// label built here.
			kpokbutton ok = new kpokbutton("OK",invalidurl,invalidurl2,invalidurl3,"_self",getCodeBase().getHost(),receiver,maxwarn,maxuser,inputbox,getAppletContext(),getDocumentBase(),gotoerror,lab_status);

        		gc.weightx = 1.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
       			gc.gridwidth = GridBagConstraints.REMAINDER;
			layout.setConstraints(inputbox,gc);
	    		add(inputbox);
			layout.setConstraints(lab_status,gc);
            		add(lab_status);
			Label mylabel3 = new Label("GridLock 2.0 - Evaluation Copy");
			layout.setConstraints(mylabel3,gc);
            		add(mylabel3);
			Label mylabel4 = new Label("Not Licensed for actual usage");
			layout.setConstraints(mylabel4,gc);
            		add(mylabel4);
			Label mylabel5 = new Label("http://www.host.example/~member/multi.htm");
			layout.setConstraints(mylabel5,gc);
            		add(mylabel5);
        		// Uses the same grid as the pop-up window, with rows 1 2 3, 4 5 6, 7 8 9, A 0 C
        		// and OK B Clear, but no Close button.
        		gc.gridwidth = 1;
			one = new Button("1");
			layout.setConstraints(one,gc);
	    		add(one);
			two = new Button("2");
        		gc.gridwidth = GridBagConstraints.RELATIVE;
			layout.setConstraints(two,gc);
            		add(two);
			three = new Button("3");
        		gc.gridwidth = GridBagConstraints.REMAINDER;
			layout.setConstraints(three,gc);
            		add(three);
        		gc.gridwidth = 1;
			four = new Button("4");
			layout.setConstraints(four,gc);
           		add(four);
			five = new Button("5");
        		gc.gridwidth = GridBagConstraints.RELATIVE;
			layout.setConstraints(five,gc);
          		add(five);
			six = new Button("6");
        		gc.gridwidth = GridBagConstraints.REMAINDER;
			layout.setConstraints(six,gc);
            		add(six);
        		gc.gridwidth = 1;
			seven = new Button("7");
			layout.setConstraints(seven,gc);
            		add(seven);
			eight = new Button("8");
            		gc.weightx = 1.0;
        		gc.gridwidth = GridBagConstraints.RELATIVE;
			layout.setConstraints(eight,gc);
            		add(eight);
			nine = new Button("9");
        		gc.gridwidth = GridBagConstraints.REMAINDER;
			layout.setConstraints(nine,gc);
            		add(nine);
        		gc.gridwidth = 1;
			a = new Button("A");
			layout.setConstraints(a,gc);
            		add(a);
			zero = new Button("0");
            		gc.weightx = 1.0;
        		gc.gridwidth = GridBagConstraints.RELATIVE;
			layout.setConstraints(zero,gc);
            		add(zero);
        		gc.gridwidth = GridBagConstraints.REMAINDER;
			c1 = new Button("C");
			layout.setConstraints(c1,gc);
            		add(c1);
        		gc.gridwidth = 1;
            		gc.weightx = 1.0;
			layout.setConstraints(ok,gc);
            		add(ok);
			b = new Button("B");
        		gc.gridwidth = GridBagConstraints.RELATIVE;
            		gc.weightx = 1.0;
			layout.setConstraints(b,gc);
	   		add(b);
        		gc.gridwidth = GridBagConstraints.REMAINDER;
			layout.setConstraints(ClearButton,gc);
            		add(ClearButton);
        		validate();
		}
	}

	/**
	 * In pop-up mode the entry button is the only component in this container, and the window
	 * handles its own keys. Every path returns true.
	 */
	public boolean action(Event event, Object arg) {
		String newstr;
        	if(event.target == enter) {
            		// The window is built once in init, so closing and reopening it reuses the
            		// same frame and the same OK button.
            		window.show();   // show the window
			}
        	else if(event.target == ClearButton)
            		inputbox.setText("");
        	else if(event.target == one) {
			// Copies the field text, appends this key's character and writes the result back, just
			// as the pop-up window does.
			newstr = new String (inputbox.getText());
			newstr += "1";
			inputbox.setText(newstr);
            		return true;
            		}
        	else if(event.target == two) {
			newstr = new String (inputbox.getText());
			newstr += "2";
			inputbox.setText(newstr);
            		return true;
            		}
        	else if(event.target == three) {
			newstr = new String (inputbox.getText());
			newstr += "3";
			inputbox.setText(newstr);
            		return true;
            		}
        	else if(event.target == four) {
			newstr = new String (inputbox.getText());
			newstr += "4";
			inputbox.setText(newstr);
            		return true;
            		}
        	else if(event.target == five) {
			newstr = new String (inputbox.getText());
			newstr += "5";
			inputbox.setText(newstr);
            		return true;
            		}
        	else if(event.target == six) {
			newstr = new String (inputbox.getText());
			newstr += "6";
			inputbox.setText(newstr);
            		return true;
            		}
        	else if(event.target == seven) {
			newstr = new String (inputbox.getText());
			newstr += "7";
			inputbox.setText(newstr);
            		return true;
            		}
        	else if(event.target == eight) {
			newstr = new String (inputbox.getText());
			newstr += "8";
			inputbox.setText(newstr);
            		return true;
            		}
        	else if(event.target == nine) {
			newstr = new String (inputbox.getText());
			newstr += "9";
			inputbox.setText(newstr);
            		return true;
            		}
        	else if(event.target == zero) {
			newstr = new String (inputbox.getText());
			newstr += "0";
			inputbox.setText(newstr);
            		return true;
            		}
        	else if(event.target == a) {
			newstr = new String (inputbox.getText());
			newstr += "A";
			inputbox.setText(newstr);
            		return true;
            		}
        	else if(event.target == b) {
			newstr = new String (inputbox.getText());
			newstr += "B";
			inputbox.setText(newstr);
            		return true;
            		}
        	else if(event.target == c1) {
			newstr = new String (inputbox.getText());
			newstr += "C";
			inputbox.setText(newstr);
            		return true;
            		}
	return true;
	}
	/**
	 * Called when the applet stops; disposing the window takes it off the screen with the applet.
	 */
	public void stop() {
		// the frame only exists in popup mode
		if(window != null)
			window.dispose();
	}
}
