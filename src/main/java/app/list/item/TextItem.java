/*
 * Holds one row's text. toString returns that text and throws if text is null.
 */
package app.list.item;

public class TextItem {
    public CharSequence text;

    public TextItem(CharSequence mText){
        this.text = mText;
    }

    @Override
    public String toString(){
        return text.toString();
    }
}
