/*
 * Draws tree nodes with the default look, then gives leaves the constructor's icon, when one was
 * given, and their node text as tooltip.
 */
package core;

import java.awt.Component;

import javax.swing.ImageIcon;
import javax.swing.JTree;
import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Renderer dell'albero dei programmi: le foglie hanno l'icona dei programmi e il testo del nodo
 * come tooltip.
 */
public class MyRenderer extends DefaultTreeCellRenderer {
    private final ImageIcon wIcon;

    public MyRenderer(ImageIcon anIcon) {
        this.wIcon = anIcon;
    }

    @Override
    public Component getTreeCellRendererComponent(JTree tree, Object value, boolean sel, boolean expanded,
            boolean leaf, int row, boolean hasFocus) {
        super.getTreeCellRendererComponent(tree, value, sel, expanded, leaf, row, hasFocus);
        if (leaf) {
            if (this.wIcon != null) {
                this.setIcon(this.wIcon);
            }
            this.setToolTipText(String.valueOf(value));
        } else {
            // The same component is reused for every row, so branches must clear the tooltip a
            // leaf drawn before them left behind.
            this.setToolTipText(null);
        }
        return this;
    }
}
