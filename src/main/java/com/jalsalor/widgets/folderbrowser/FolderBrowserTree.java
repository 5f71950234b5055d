package com.jalsalor.widgets.folderbrowser;

import com.jalsalor.widgets.icons.CommonIcons;
import com.jalsalor.widgets.util.WidgetResources;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.CellEditorListener;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellEditor;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

/**
 * Folder tree of the file system that loads a folder's subfolders when it is first expanded. It
 * creates, renames (by in-place editing) and deletes folders. In-place editing is only possible
 * while a new folder is named or a folder is renamed.
 */
public class FolderBrowserTree extends JTree
{
    /** The platform's view of the file system, which decides roots, drives and names. */
    static FileSystemView fileSystemView = FileSystemView.getFileSystemView();

    /** True while a new folder is being named. */
    boolean createNewDirInProcess = false;

    /** True while a folder's subfolders are being loaded. */
    boolean nodeExpansionInProcess = false;

    /** True while a folder is being renamed. */
    boolean renameDirInProcess = false;

    private final DefaultMutableTreeNode myRoot = new DefaultMutableTreeNode();

    private final DefaultTreeModel myModel = new DefaultTreeModel(myRoot)
    {
        /** An edit that stopped renames the edited folder. */
        @Override
        public void valueForPathChanged(TreePath path, Object newValue)
        {
            // Every committed edit renames a folder, including the naming of a new folder, because
            // that folder already exists on disk. Only DirNodes are made editable, so the cast
            // holds.
            renameNode((DirNode) path.getLastPathComponent(), String.valueOf(newValue));
        }
    };

    /**
     * Creates the tree with the file system roots at the top level.
     */
    public FolderBrowserTree()
    {
        for (File root : fileSystemView.getRoots())
        {
            myRoot.add(new DirNode(root));
        }
        setModel(myModel);
        // An invisible root holds the file system roots as the top level.
        setRootVisible(false);
        setShowsRootHandles(true);
        getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);

        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
        renderer.setOpenIcon(CommonIcons.getFolderOpenIcon());
        renderer.setClosedIcon(CommonIcons.getFolderClosedIcon());
        // Every node is a folder, so a leaf gets the closed folder icon.
        renderer.setLeafIcon(CommonIcons.getFolderClosedIcon());
        setCellRenderer(renderer);
        setCellEditor(new DefaultTreeCellEditor(this, renderer));
        setEditable(true);
        // Both flags are reset on stop and on cancel, so a node cannot be edited again until a new
        // create or rename starts.
        getCellEditor().addCellEditorListener(new CellEditorListener()
        {
            public void editingStopped(ChangeEvent e)
            {
                createNewDirInProcess = false;
                renameDirInProcess = false;
            }

            public void editingCanceled(ChangeEvent e)
            {
                editingStopped(e);
            }
        });
        // Children are loaded before the expansion is shown, so the expanded node never appears
        // empty by mistake.
        addTreeWillExpandListener(new TreeWillExpandListener()
        {
            public void treeWillExpand(TreeExpansionEvent e)
            {
                Object node = e.getPath().getLastPathComponent();
                if (node instanceof DirNode)
                {
                    loadChildren((DirNode) node);
                }
            }

            public void treeWillCollapse(TreeExpansionEvent e)
            {
                // nothing to do
            }
        });
    }

    /**
     * Only a folder being named or renamed can be edited.
     */
    @Override
    public boolean isPathEditable(TreePath path)
    {
        // The path is ignored. Outside a create or rename, no click or key starts an edit.
        return createNewDirInProcess || renameDirInProcess;
    }

    /**
     * Expands the tree down to the folder and selects it. A folder the tree does not list (such
     * as a hidden one) is added to its parent.
     * @param dir the folder
     */
    public void setSelectedDirectory(File dir)
    {
        if (dir == null)
        {
            return;
        }
        LinkedList<File> chain = new LinkedList<File>();
        // The chain is built from the top down and stops at the first file system root.
        for (File f = dir.getAbsoluteFile(); f != null; f = fileSystemView.getParentDirectory(f))
        {
            chain.addFirst(f);
            if (fileSystemView.isRoot(f))
            {
                break;
            }
        }
        DefaultMutableTreeNode node = myRoot;
        for (File f : chain)
        {
            DirNode child = findChild(node, f);
            if (child == null)
            {
                // If the top-level root is not found, or the file is not a folder, the walk stops.
                // The deepest node matched so far is selected.
                if (node == myRoot || !f.isDirectory())
                {
                    break;
                }
                child = new DirNode(f);
                myModel.insertNodeInto(child, node, node.getChildCount());
            }
            node = child;
        }
        // When not even a root matched, the selection stays as it was.
        if (node != myRoot)
        {
            TreePath path = new TreePath(node.getPath());
            setSelectionPath(path);
            scrollPathToVisible(path);
        }
    }

    /**
     * @return the selected folder, or null
     */
    public File getSelectedDirectory()
    {
        Object node = getLastSelectedPathComponent();
        return node instanceof DirNode ? ((DirNode) node).getDir() : null;
    }

    /**
     * Creates a new folder with a free name in the given folder and starts editing its name.
     * @param parentDir the folder to create it in, or null for the selected folder
     */
    public void createNewDirectory(File parentDir)
    {
        if (parentDir != null)
        {
            setSelectedDirectory(parentDir);
        }
        Object selected = getLastSelectedPathComponent();
        if (!(selected instanceof DirNode))
        {
            cancelNewDirectory();
            return;
        }
        DirNode parent = (DirNode) selected;
        // The children are loaded before the new folder is inserted. Otherwise a later first load
        // would add the folder a second time.
        loadChildren(parent);
        String name = WidgetResources.getString("FolderBrowser.Create.Action");    //$NON-NLS-1$
        File dir = new File(parent.getDir(), name);
        // The names tried are the base name, then the base name with " (2)", then with " (3)", and
        // so on, until one does not exist.
        for (int i = 2; dir.exists(); i++)
        {
            dir = new File(parent.getDir(), name + " (" + i + ")");    //$NON-NLS-1$ //$NON-NLS-2$
        }
        if (!dir.mkdir())
        {
            ErrorFactory.showCreateErrorGeneralFault(this);
            cancelNewDirectory();
            return;
        }
        DirNode child = new DirNode(dir);
        myModel.insertNodeInto(child, parent, parent.getChildCount());
        TreePath path = new TreePath(child.getPath());
        setSelectionPath(path);
        scrollPathToVisible(path);
        // The flag is set before the edit starts, because isPathEditable checks it.
        createNewDirInProcess = true;
        startEditingAtPath(path);
    }

    /**
     * Ends a New that created no folder as a cancelled edit, so a listener waiting for the edit to
     * end hears of it. It is queued to come after what the current event queues, such as
     * FolderBrowser's disabling of its actions.
     */
    private void cancelNewDirectory()
    {
        SwingUtilities.invokeLater(new Runnable()
        {
            public void run()
            {
                getCellEditor().cancelCellEditing();
            }
        });
    }

    /**
     * Starts editing the name of a folder; the folder is renamed when the edit stops.
     * @param dir the folder, or null for the selected folder
     */
    public void renameDirectory(File dir)
    {
        if (dir != null)
        {
            setSelectedDirectory(dir);
        }
        TreePath path = getSelectionPath();
        if (path != null && path.getLastPathComponent() instanceof DirNode)
        {
            renameDirInProcess = true;
            startEditingAtPath(path);
        }
    }

    /**
     * Deletes the selected folder with all its content and selects its parent.
     * @return false if nothing is selected or not everything could be deleted
     */
    public boolean deleteSelectedDirectory()
    {
        Object selected = getLastSelectedPathComponent();
        if (!(selected instanceof DirNode))
        {
            return false;
        }
        DirNode node = (DirNode) selected;
        // The parent is read before the node leaves the tree.
        DefaultMutableTreeNode parent = (DefaultMutableTreeNode) node.getParent();
        if (!delete(node.getDir()))
        {
            // Part of the content may be gone, so the subfolders are loaded again when needed.
            unload(node);
            return false;
        }
        // The node is removed only after everything was deleted.
        myModel.removeNodeFromParent(node);
        setSelectionPath(new TreePath(parent.getPath()));
        return true;
    }

    /**
     * Deletes a file or a folder with its content; a symbolic link is deleted, not followed.
     */
    private static boolean delete(File file)
    {
        // listFiles gives null for a plain file or an unreadable folder. A link is deleted without
        // its target's content.
        File[] children = Files.isSymbolicLink(file.toPath()) ? null : file.listFiles();
        if (children != null)
        {
            for (File child : children)
            {
                // The result is ignored here. A child that is left over makes the parent's delete
                // fail.
                delete(child);
            }
        }
        return file.delete();
    }

    private void renameNode(DirNode node, String name)
    {
        File dir = node.getDir();
        File target = new File(dir.getParentFile(), name.trim());
        // A name that is unchanged after trimming is no change and shows no error.
        if (target.equals(dir))
        {
            return;
        }
        // The checks short-circuit, so renameTo runs only for a non-empty name whose target does
        // not exist.
        if (name.trim().length() == 0 || target.exists() || !dir.renameTo(target))
        {
            ErrorFactory.showRenameErrorGeneralFault(this);
            return;
        }
        // The new File changes both the shown name and the path used for later children.
        node.setUserObject(target);
        // The subfolders carry the old path, so they are loaded again.
        unload(node);
    }

    private void unload(DirNode node)
    {
        node.removeAllChildren();
        // Marked unloaded, the node is a non-leaf again, and its next expansion lists it anew.
        node.myLoaded = false;
        myModel.nodeStructureChanged(node);
    }

    private DirNode findChild(DefaultMutableTreeNode parent, File dir)
    {
        // The invisible root's children are the fixed file system roots and are never loaded here.
        if (parent instanceof DirNode)
        {
            loadChildren((DirNode) parent);
        }
        for (int i = 0; i < parent.getChildCount(); i++)
        {
            DirNode child = (DirNode) parent.getChildAt(i);
            if (child.getDir().equals(dir))
            {
                return child;
            }
        }
        return null;
    }

    /**
     * Adds the subfolders of a folder, sorted by name, the first time it is needed.
     */
    private void loadChildren(DirNode node)
    {
        if (node.myLoaded)
        {
            return;
        }
        nodeExpansionInProcess = true;
        try
        {
            // The node is marked loaded before listing. If listing throws, the node keeps no
            // children and shows as a leaf until it is unloaded.
            node.myLoaded = true;
            List<File> dirs = new ArrayList<File>();
            // The true argument hides hidden files. A null from isTraversable counts as not a
            // folder.
            for (File f : fileSystemView.getFiles(node.getDir(), true))
            {
                if (Boolean.TRUE.equals(fileSystemView.isTraversable(f)))
                {
                    dirs.add(f);
                }
            }
            Collections.sort(dirs, new Comparator<File>()
            {
                public int compare(File a, File b)
                {
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            for (File f : dirs)
            {
                node.add(new DirNode(f));
            }
            myModel.nodeStructureChanged(node);
        }
        finally
        {
            nodeExpansionInProcess = false;
        }
    }

    /**
     * Tree node of a folder; its text is the folder's display name.
     */
    public static class DirNode extends DefaultMutableTreeNode
    {
        private boolean myLoaded = false;

        /**
         * @param dir the folder
         */
        public DirNode(File dir)
        {
            super(dir);
        }

        /**
         * @return the folder
         */
        public File getDir()
        {
            return (File) getUserObject();
        }

        /** A folder counts as a leaf only once it is known to have no subfolders. */
        @Override
        public boolean isLeaf()
        {
            // A folder that was never loaded always has an expand handle. An empty folder becomes
            // a leaf only after it is loaded.
            return myLoaded && getChildCount() == 0;
        }

        /** @return the display name, or the path where the name is empty (such as "/") */
        @Override
        public String toString()
        {
            String name = fileSystemView.getSystemDisplayName(getDir());
            // An empty display name, such as the one "/" may get, falls back to the full path.
            return name == null || name.length() == 0 ? getDir().getPath() : name;
        }
    }
}
