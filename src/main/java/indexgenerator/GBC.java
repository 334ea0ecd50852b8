package indexgenerator;

import java.awt.GridBagConstraints;
import java.awt.Insets;

/**
 * GridBagConstraints with fluent setters, so that a component can be
 * placed in a GridBagLayout with one expression.
 *
 */
public class GBC extends GridBagConstraints {

    /**
     * Constraints for the cell at (x, y), one cell wide and high.
     *
     * @param x the grid column
     * @param y the grid row
     */
    public GBC(int x, int y) {
        // All other fields keep the GridBagConstraints defaults: one cell, no fill, zero weights
        // and a centred anchor.
        this.gridx = x;
        this.gridy = y;
    }

    /**
     * Constraints for the cell at (x, y), spanning w columns and h rows.
     *
     * @param x the grid column
     * @param y the grid row
     * @param w the number of columns spanned
     * @param h the number of rows spanned
     */
    public GBC(int x, int y, int w, int h) {
        this.gridx = x;
        this.gridy = y;
        this.gridwidth = w;
        this.gridheight = h;
    }

    /**
     * Sets the anchor.
     *
     * @param anchor the anchor, e.g. GBC.WEST
     * @return this object
     */
    public GBC setAnchor(int anchor) {
        // Every setter returns this, so constraints chain in one expression, for example new
        // GBC(0, 0).setFill(GBC.BOTH).setWeight(100, 100).
        this.anchor = anchor;
        return this;
    }

    /**
     * Sets the fill.
     *
     * @param fill the fill, e.g. GBC.BOTH
     * @return this object
     */
    public GBC setFill(int fill) {
        this.fill = fill;
        return this;
    }

    /**
     * Sets the weights.
     *
     * @param weightx the horizontal weight
     * @param weighty the vertical weight
     * @return this object
     */
    public GBC setWeight(double weightx, double weighty) {
        // Only the ratio of weights within a row or column matters. With all weights 0 the
        // components stay together in the middle.
        this.weightx = weightx;
        this.weighty = weighty;
        return this;
    }

    /**
     * Sets the same inset on all four sides.
     *
     * @param distance the inset in pixels
     * @return this object
     */
    public GBC setInsets(int distance) {
        // A new Insets is made on each call, so two constraints never share one mutable Insets.
        this.insets = new Insets(distance, distance, distance, distance);
        return this;
    }

    /**
     * Sets the insets.
     *
     * @param top the top inset
     * @param left the left inset
     * @param bottom the bottom inset
     * @param right the right inset
     * @return this object
     */
    public GBC setInsets(int top, int left, int bottom, int right) {
        // The order is top, left, bottom, right, as Insets takes it, not clockwise.
        this.insets = new Insets(top, left, bottom, right);
        return this;
    }
}
