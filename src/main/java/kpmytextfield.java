import java.awt.TextField;

class kpmytextfield extends TextField {
    public kpmytextfield(int columns) {
        super(columns);
	// echo password in asterisks
        setEchoCharacter('*');
    	}
}
