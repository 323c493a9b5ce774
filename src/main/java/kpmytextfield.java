import java.awt.TextField;

class kpmytextfield extends TextField {
    public kpmytextfield(int x) {
        super(x);
	// echo password in asterisks
        setEchoCharacter('*');
    	}
}
