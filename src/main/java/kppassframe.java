/*
 * A pop-up window builds a password from keypad buttons and passes it to an OK button, which does
 * the checking. The constructor uses GridBagLayout to lay out a read-only masked field, a status
 * label and three caption labels across the full width, then rows of three buttons. The field and
 * status label are shared with the OK button, which reads the field and writes the label. show
 * packs and centres the window, and action appends the pressed key's character to the field,
 * clears it or closes the window.
 */
import java.applet.AppletContext;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Label;
import java.awt.Toolkit;
import java.net.URL;

class kppassframe extends Frame {
	/**
	 * Read-only, so its text changes only through action here or through the OK button clearing
	 * it.
	 */
	kpmytextfield inputbox;
	Button ClearButton;
	Button one,two,three,four,five,six,seven,eight,nine,zero,a,b,c1,close;
	String param;
	String invalidurl,invalidurl2,label1_text,label2_text,invalidurl3;
	String receiver,mailhost;
	int max,max2;
	AppletContext appcon;
	URL docubase;
	Label lab_status;
	String gotoerror;

	/**
	 * max becomes the failure count that triggers the mail and lock, and max2 the count that opens
	 * the third error page; both pass straight to the OK button. A gotoerror of "1" makes failures
	 * open pages rather than only update the status label.
	 */
	public kppassframe(String invalidurl,String invalidurl2,String invalidurl3,String label1_text,String label2_text,String receiver,int max,int max2,AppletContext appcon,String mailhost,URL docubase,String gotoerror) {
        	super("GridLock 2.0 - http://www.host.example/~member");
			this.appcon = appcon;
			this.gotoerror = gotoerror;
			this.mailhost = mailhost;
			this.docubase = docubase;
			this.invalidurl = invalidurl;
			this.invalidurl2 = invalidurl2;
			this.invalidurl3 = invalidurl3;
        		this.label1_text = label1_text;
        		this.label2_text = label2_text;
        		this.receiver = receiver;
        		this.max = max;
        		this.max2 = max2;
            		GridBagLayout layout = new GridBagLayout();
            		GridBagConstraints gc = new GridBagConstraints();
			setLayout(layout);

			lab_status = new Label(" Status : ");
			ClearButton = new Button("Clear");
			inputbox = new kpmytextfield(10);
	   		// With this set, the user cannot type into the field; only the keypad buttons add
	   		// text.
	   		inputbox.setEditable(false);
			// The OK button gets the same field and status label as this frame, and "_self" as the
			// target for the page opened on success.
			kpokbutton ok = new kpokbutton("OK",this.invalidurl,this.invalidurl2,this.invalidurl3,"_self",this.mailhost,this.receiver,this.max,this.max2,inputbox,this.appcon,this.docubase,this.gotoerror,lab_status);
            		gc.weightx = 1.0;
			gc.fill = GridBagConstraints.HORIZONTAL;
            		// REMAINDER ends the row at each component, so the field, the status label and
            		// the three caption labels each take a full row.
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
            		// Each key row uses widths of 1, then RELATIVE, then REMAINDER, so three
            		// buttons share a row. This gives rows 1 2 3, 4 5 6, 7 8 9, A 0 C and OK B
            		// Clear.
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
			// Clear ends the last key row, so Close, also set to REMAINDER, gets a row of its own
			// below it.
			close = new Button("Close");
			layout.setConstraints(close,gc);
            		add(close);
        	// Lays out the components now; show calls pack again before the window appears.
        	validate();
    	}

    	/**
    	 * pack must run first so that size returns the final size. Example: on a 1024 by 768
    	 * screen, a packed window of 200 by 300 moves to 412, 234, which puts its centre at the
    	 * screen centre.
    	 */
    	public void show() {
        pack();
        Toolkit t = getToolkit(); 
        Dimension d = t.getScreenSize(); 
        Dimension sz = size(); 
        // center the frame on the screen
        move(d.width / 2 - sz.width / 2, d.height / 2 - sz.height / 2); 
        super.show();
    	}

	/**
	 * Handles presses from the keypad buttons. The OK button handles its own press and returns
	 * true, so that event never reaches this method. Every path here returns true, marking the
	 * event handled.
	 */
	public boolean action(Event event, Object arg) {
		String newstr;
        	if(event.target == ClearButton)
            		inputbox.setText("");
        	else if(event.target == one) {
			// Each key copies the current text, appends its character and writes the result back;
			// for example, "12" becomes "123" after key 3.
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
		else if(event.target == close) {
			// Clearing before dispose leaves no password text when show is called again on the
			// same window.
			inputbox.setText("");
			dispose();
            		return true;
			}
	return true;
    	}
}
