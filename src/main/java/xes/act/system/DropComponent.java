package xes.act.system;

/**
 * DropComponent - a component that takes files dropped on a DroppableFrame.
 *
 * @version  $Revision: 1.1 $
 */
public interface DropComponent {

   /**
    * dropAdd - a file was dropped
    * @param fname     the file name
    * @param dir       the folder of the file
    * @param fullPath  the full path of the file
    */
   public void dropAdd( String fname, String dir, String fullPath);

} // DropComponent
