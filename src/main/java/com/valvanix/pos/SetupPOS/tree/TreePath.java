package com.valvanix.pos.SetupPOS.tree;

import java.util.ArrayList;

import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeItem;

/**
 * The class <code>TreePath</code> defines a path inside a tree.
 */
public class TreePath {

    private class Node {
        // The name of the node.
        private String m_strDisplayName = null;

        // The name of the image to be displayed.
        private String m_strImageName = null;

        /**
         * Default Constructor for <code>Node</code>.
         *
         * @param strDisplayName
         *            A <code>String</code> representing the display name of the <code>Node</code>.
         */
        public Node(String strDisplayName) {
            // Nodes built from a TreeItem carry no image name.
            this(strDisplayName, null);
        }

        /**
         * Constructor for <code>Node</code>.
         *
         * @param strDisplayName
         *            A <code>String</code> representing the display name of the
         *            <code>Node</code>.
         * @param strImageName
         *            A <code>String</code> representing the image label of the
         *            <code>Node</code>.
         */
        public Node(String strDisplayName, String strImageName) {
            m_strDisplayName = strDisplayName;
            m_strImageName = strImageName;
        }

        /**
         * Returns the display name of the node.
         *
         * @return A <code>String</code> containing the dispay name of the
         *         <code>Node</code>.
         */
        public String getDisplayName() {
            return m_strDisplayName;
        }

        /**
         * Returns the image label of the node.
         *
         * @return A <code>String</code> containing the image label of the
         *         <code>Node</code>.
         */
        public String getImageName() {
            return m_strImageName;
        }
    }

    // Array of the nodes present in the given path
    private final ArrayList m_objNodes = new ArrayList();

    /**
     * Default Constructor for <code>TreePath</code>.
     */
    public TreePath() {
    }

    /**
     * Constructor for <code>TreePath</code>.
     *
     * @param objTI
     *            An object of type <code>TreeItem</code> from which the tree
     *            path is to be initialized.
     */
    public TreePath(TreeItem objTI) {
        // Walks from the item up to the root, inserting at the front. Index 0 is therefore the
        // top-level item and the last index is objTI.
        while (objTI != null) {
            m_objNodes.add(0, new Node(objTI.getText()));
            objTI = objTI.getParentItem();
        }
    }

    /**
     * Adds a <code>Node</code> to the <code>TreePath</code>.
     *
     * @param strND
     *            A <code>String</code> containing the display name of the
     *            node.
     * @param strNI
     *            A <code>String</code> containing the image label of the
     *            node.
     */
    public void addNode(String strND, String strNI) {
        // Add the new node to the m_objNodes
        m_objNodes.add(new Node(strND, strNI));
    }

    /**
     * Returns the displays name of the <code>Node</code> at the given index.
     *
     * @param iIndex
     *            An <code>integer</code> which represents the index of the
     *            <code>Node</code> whose display name is to be fetched.
     *
     * @return A <code>String</code> representing the display name of the
     *         <code>Node</code>.
     */
    public String getDisplayName(int iIndex) {
        // ArrayList.get throws IndexOutOfBoundsException for an index outside 0..size()-1.
        return ((Node) m_objNodes.get(iIndex)).getDisplayName();
    }

    /**
     * Returns the image label of the <code>Node</code> at the given index.
     *
     * @param iIndex
     *            An <code>integer</code> which represents the index of the
     *            <code>Node</code> whose image label is to be fetched.
     *
     * @return A <code>String</code> representing the image label of the
     *         <code>Node</code>.
     */
    public String getImageName(int iIndex) {
        return ((Node) m_objNodes.get(iIndex)).getImageName();
    }

    /**
     * Returns a Subset of the given <code>TreePath</code>.
     *
     * @param objTP
     *            A <code>TreePath</code> whose sub set is to be fetched.
     * @param iSize
     *            An integer representing the size of the <code>TreePath</code>
     *            to be fetched.
     *
     * @return A <code>TreePath</code>.
     */
    public static TreePath subNode(TreePath objTP, int iSize) {
        // Copies the first iSize nodes into new Node objects. iSize 0 gives an empty path, and
        // iSize above objTP.size() throws IndexOutOfBoundsException.
        TreePath objTPSelected = new TreePath();

        for (int i = 0; i < iSize; i++) {
            Node objNode = (Node) objTP.m_objNodes.get(i);
            objTPSelected.addNode(objNode.getDisplayName(), objNode
                    .getImageName());
        }
        return objTPSelected;
    }

    /**
     * Gets the Size of the <code>TreePath</code>
     *
     * @return An integer representing the size of the <code>TreePath</code>
     */
    public int size() {
        return m_objNodes.size();
    }

    /**
     * Removes the subtree at the given finger <code>TreeItem</code>.
     *
     * @param objTree
     *            The <code>Tree</code> from which the subtree is to be removed
     * @param objTIFinger
     *            The finger in the <code>Tree<code> from which the subtree
     * is removed
     */
    static public void remove(Tree objTree, TreeItem objTIFinger) {
        TreePath objTP = new TreePath(objTIFinger);
        objTP.remove(objTree);
    }

    /**
     * Removes the subtree described by the <code>TreePath</code> from the given
     * <code>Tree</code>.
     *
     * @param objTree
     *            The <code>Tree</code> from which the subtree is to be removed.
     */
    public void remove(Tree objTree) {
        // Matches one level per display name, descending into the children of each match.
        int i, j;

        TreeItem[] atiTI = objTree.getItems();

        boolean fFound = false;

        int iCount = m_objNodes.size();

        TreeItem objTI = null;

        for (i = 0; i < iCount; i++) {
            // A level with no match ends the search and nothing is removed. objTI ends as the
            // deepest item matched.
            fFound = false;
            for (j = 0; j < atiTI.length; j++) {
                if (atiTI[j].getText().equals(getDisplayName(i))) {
                    objTI = atiTI[j];
                    atiTI = objTI.getItems();

                    fFound = true;
                    break;
                }
            }
            if (!fFound) {
                break;
            }
        }

        if (fFound) {
            // Disposes the matched item only if it has no children, then each parent that has
            // become empty. The walk stops at the first item that still has children, or above the
            // top level.
            while ((objTI != null) && (objTI.getItemCount() == 0)) {
                TreeItem objTIParent = objTI.getParentItem();
                objTI.dispose();
                objTI = objTIParent;
            }
        }

    }

    /**
     * Returns the name of the leaf node.
     * @return String representing the name of the current leaf node.
     */
    public String getLeafName() {
        // An empty path has no leaf and throws ClassCastException.
        if(size() > 0) {
            Object obj = m_objNodes.get(size() - 1);

            if(obj instanceof Node) {
                return ((Node)obj).getDisplayName();
            }
        }

        throw (new ClassCastException("Invalid type"));
    }

}
