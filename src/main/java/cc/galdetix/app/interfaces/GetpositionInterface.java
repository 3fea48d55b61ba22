/*
 * Callback through which a page asks its owner to show a pager position.
 */
package cc.galdetix.app.interfaces;

/**
 * Lets the commodity info page move the commodity pager: 1 = details page, 2 = comments.
 */
public interface GetpositionInterface {
    void setPosition(int position);
}
