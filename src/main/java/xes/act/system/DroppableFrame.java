package xes.act.system;

import java.awt.Component;
import java.awt.Container;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.io.File;
import java.util.List;

import javax.swing.JFrame;

/**
 * DroppableFrame - a frame that takes files dropped from the desktop and
 * hands them, one by one, to the DropComponent they were dropped on.
 * A registered container that is no DropComponent itself (e.g. the
 * viewport around a table) hands them to the DropComponent it holds.
 *
 * @version  $Revision: 1.1 $
 */
public class DroppableFrame extends JFrame {

   private static final String SOURCE_CODE_VERSION  = "$Revision: 1.1 $";

   public DroppableFrame() {
      super();
   }

   /**
    * register - make a component a drop target of this frame
    * @param comp a DropComponent or a container holding one
    */
   public void register( Component comp) {
      if (comp != null) {
         new DropTarget(comp, DnDConstants.ACTION_COPY, new FileDropListener(comp), true);
      }
   }

   /** findDropComponent - the component itself or the first DropComponent inside it */
   private static DropComponent findDropComponent( Component comp) {
      if (comp instanceof DropComponent) {
         return (DropComponent)comp;
      }
      if (comp instanceof Container) {
         Component[] children = ((Container)comp).getComponents();
         for( int i=0; i < children.length; i++) {
            DropComponent dc = findDropComponent(children[i]);
            if (dc != null) {
               return dc;
            }
         }
      }
      return null;
   }

   /** Listener of one registered component */
   static class FileDropListener extends DropTargetAdapter {
      final Component target;

      FileDropListener( Component target) {
         this.target = target;
      }

      public void drop( DropTargetDropEvent e) {
         DropComponent dc = findDropComponent(target);

         if (dc == null || !e.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            e.rejectDrop();
            return;
         }
         e.acceptDrop(DnDConstants.ACTION_COPY);
         try {
            List files = (List)e.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
            for( int i=0; i < files.size(); i++) {
               File file = (File)files.get(i);
               dc.dropAdd(file.getName(), file.getParent(), file.getPath());
            }
            e.dropComplete(true);
         } catch (Exception ex) {
            e.dropComplete(false);
         }
      }
   }

} // DroppableFrame
