/*
 * Creates list models that also serve as combo box models; the outer class only hands out new
 * ListModelWrapper instances, each with its own elements and selection.
 */
package SwingModelPackage;

import java.util.ArrayList;

import javax.swing.AbstractListModel;
import javax.swing.ComboBoxModel;

//Model of rows, shown in lists and combo boxes
public class TableAndListModel<T> {

    public ListModelWrapper<T> createListModelWrapper() {
        return(new ListModelWrapper<T>());
    }

    public static class ListModelWrapper<T> extends AbstractListModel<T> implements ComboBoxModel<T> {

        private final ArrayList<T> m_Elements = new ArrayList<T>();
        private Object m_SelectedItem;

        public void clear() {

            int intSize = m_Elements.size();
            m_Elements.clear();
            // Clearing also drops the selection; one removal event covers indexes 0 to size - 1,
            // and it is skipped when the list was already empty, since the interval would end at
            // -1.
            m_SelectedItem = null;

            if(intSize > 0) {
                fireIntervalRemoved(this, 0, intSize - 1);
            }
        }

        public void add(T p_Element) {
            m_Elements.add(p_Element);
            // The event names only the new last index: adding a third element fires 2 to 2.
            fireIntervalAdded(this, m_Elements.size() - 1, m_Elements.size() - 1);
        }

        public T get(int p_Index) {
            return(m_Elements.get(p_Index));
        }

        @Override
        public int getSize() {
            return(m_Elements.size());
        }

        @Override
        public T getElementAt(int p_Index) {
            return(m_Elements.get(p_Index));
        }

        @Override
        public void setSelectedItem(Object p_SelectedItem) {
            // Any object is accepted, even one that is not in the list.
            m_SelectedItem = p_SelectedItem;
            // An index range of -1 to -1 is the Swing convention a combo box reads as a change of
            // selection rather than of elements.
            fireContentsChanged(this, -1, -1);
        }

        @Override
        public Object getSelectedItem() {
            return(m_SelectedItem);
        }
    }
}
