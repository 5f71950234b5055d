package com.jalsalor.laf;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

/**
 * File system view that works on plain files only, without the platform's shell folders. The file
 * chooser falls back to it where the default view fails: the roots are the file system roots, the
 * home and default directory is <code>user.home</code>.
 */
public class BackupFileSystemView extends FileSystemView
  {
    /** {@inheritDoc} */
    @Override
    public File[] getRoots()
      {
        // Every file system root is a top-level entry, for example each drive letter, or "/"
        // alone.
        return File.listRoots();
      }

    /** {@inheritDoc} */
    @Override
    public boolean isFileSystemRoot(File dir)
      {
        return isRoot(dir);
      }

    /** {@inheritDoc} */
    @Override
    public File getHomeDirectory()
      {
        return new File(System.getProperty("user.home"));
      }

    /** {@inheritDoc} */
    @Override
    public File getDefaultDirectory()
      {
        return getHomeDirectory();
      }

    /** {@inheritDoc} */
    @Override
    public File getParentDirectory(File dir)
      {
        // The absolute form gives a relative path such as "docs" a parent, the working directory.
        // A root returns null.
        return (dir == null) ? null : dir.getAbsoluteFile().getParentFile();
      }

    /** {@inheritDoc} */
    @Override
    public File[] getFiles(File dir, boolean useFileHiding)
      {
        List<File> files = new ArrayList<File>();
        // listFiles returns null for a non-directory or an unreadable directory. The result is
        // then an empty array, never null.
        File[] children = (dir == null) ? null : dir.listFiles();
        if (children != null)
          {
            for (File child : children)
              {
                // Without file hiding every child is listed. With it, files the view reports as
                // hidden are left out.
                if (!useFileHiding || !isHiddenFile(child))
                  {
                    files.add(child);
                  }
              }
          }
        return files.toArray(new File[files.size()]);
      }

    /** {@inheritDoc} */
    @Override
    public String getSystemDisplayName(File f)
      {
        if (f == null)
          {
            return null;
          }
        // A root such as "/" or "C:\" has an empty name, so its whole path is shown instead.
        return (f.getName().length() == 0) ? f.getPath() : f.getName();
      }

    /** {@inheritDoc} */
    @Override
    public Icon getSystemIcon(File f)
      {
        if (f == null)
          {
            return null;
          }
        // Only the look and feel's generic directory and file icons are used, never per-file
        // icons.
        return UIManager.getIcon(f.isDirectory() ? "FileView.directoryIcon" : "FileView.fileIcon");
      }

    /**
     * Creates a new folder with a name not yet used in the given directory.
     *
     * @param containingDir the directory to create the folder in
     * @return the new folder
     * @throws IOException if the folder cannot be created
     */
    @Override
    public File createNewFolder(File containingDir) throws IOException
      {
        if (containingDir == null)
          {
            throw new IOException("Containing directory is null");
          }
        File folder = createFileObject(containingDir, UIManager.getString("FileChooser.other.newFolder"));
        // The base name is tried first, then the "subsequent" pattern with 1, 2, 3… until a name
        // is free.
        for (int i = 1; folder.exists(); i++)
          {
            String name = MessageFormat.format(UIManager.getString("FileChooser.other.newFolder.subsequent"), Integer.valueOf(i));
            folder = createFileObject(containingDir, name);
          }
        // If the name gets taken between the exists check and mkdir, mkdir returns false and the
        // caller gets an IOException.
        if (!folder.mkdir())
          {
            throw new IOException("Unable to create folder " + folder);
          }
        return folder;
      }
  }
