package de.enflexit.common.swing;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.text.JTextComponent;

// Stand-in for the host framework's class de.enflexit.common.swing.KeyAdapter4Numbers: lets only
// digits through, and one '.' where floats are allowed.
public class KeyAdapter4Numbers extends KeyAdapter {

	private boolean floatAllowed;

	public KeyAdapter4Numbers(boolean floatAllowed) {
		this.floatAllowed = floatAllowed;
	}

	@Override
	public void keyTyped(KeyEvent ke) {
		char c = ke.getKeyChar();
		if (Character.isDigit(c)) {
			return;
		}
		if (this.floatAllowed && c=='.' && ((JTextComponent) ke.getSource()).getText().indexOf('.')<0) {
			return;
		}
		ke.consume();
	}
}
