/*
 * Keeps a text component's requiredButMissing client property equal to whether the component is
 * marked mandatory and its document is empty. The value is recomputed on every document edit and
 * on each change of the mandatoryEntry property.
 */
package com.jalsalor.widgets.text;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.JTextComponent;

public class PMandatoryStateHandler implements PropertyChangeListener,
                                               DocumentListener {
    private JTextComponent myTextComponent;

    public PMandatoryStateHandler(JTextComponent textComponent) {
            myTextComponent = textComponent;
            // Listens to the document present at construction; the property listener hears every
            // property but acts only on mandatoryEntry.
            myTextComponent.addPropertyChangeListener(this);
            myTextComponent.getDocument().addDocumentListener(this);
        }

        public boolean isMandatoryEntry() {
            return Boolean.TRUE.
                       equals(myTextComponent.getClientProperty("mandatoryEntry"));
        }

        public void changedUpdate(DocumentEvent e) {
            updateMissingState();
        }

        public void insertUpdate(DocumentEvent e) {
            updateMissingState();
        }

        public void propertyChange(PropertyChangeEvent evt) {
            if (evt.getPropertyName().equals("mandatoryEntry")) {
                updateMissingState();
            }
        }

        public void removeUpdate(DocumentEvent e) {
            updateMissingState();
        }

        private void updateMissingState() {
            // Example: a mandatory component with an empty document gets TRUE; typing one
            // character fires insertUpdate, which sets it back to FALSE.
            myTextComponent.putClientProperty(
                    "requiredButMissing",
                    Boolean.valueOf(isMandatoryEntry() &&
                             (myTextComponent.getDocument().getLength() == 0)));
        }
}
