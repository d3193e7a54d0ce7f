package xes.act.system;

import java.awt.Component;
import java.awt.KeyEventPostProcessor;
import java.awt.KeyboardFocusManager;
import java.awt.datatransfer.DataFlavor;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DropTarget;
import java.awt.dnd.DropTargetAdapter;
import java.awt.dnd.DropTargetDropEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.io.File;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;

/**
 * DroppableFrame - a frame that takes files dropped from the desktop and
 * hands them, one by one, to the DropComponent they were dropped on.
 * A registered viewport hands them to the DropComponent it shows.
 * Keys pressed in the frame's components that nothing used reach the
 * frame's own key listeners (the help key of the Client).
 *
 * @version  $Revision: 1.1 $
 */
public class DroppableFrame extends JFrame {

   private static final String SOURCE_CODE_VERSION  = "$Revision: 1.1 $";

   /** hands the unused keys on; registered while the frame is not disposed */
   private KeyEventPostProcessor keyPostProcessor;

   public DroppableFrame() {
      super();
      // The post processor is global to the focus manager and keeps a reference to this frame, so
      // it is kept in a field and removed in dispose.
      KeyboardFocusManager.getCurrentKeyboardFocusManager().addKeyEventPostProcessor(
         keyPostProcessor = new KeyEventPostProcessor() {
            public boolean postProcessKeyEvent( KeyEvent e) {
               // Only unused key presses from components inside this frame are handed on; presses
               // on the frame itself already reach its listeners, so they are skipped to avoid a
               // second call.
               if (!e.isConsumed() && (e.getID() == KeyEvent.KEY_PRESSED)
                   && (e.getComponent() != DroppableFrame.this)
                   && (SwingUtilities.getWindowAncestor(e.getComponent()) == DroppableFrame.this)) {
                  KeyListener[] listeners = getKeyListeners();
                  for( int i=0; i < listeners.length; i++) {
                     listeners[i].keyPressed(e);
                  }
               }
               // Returning false lets any further post processors see the event too.
               return false;
            }
         });
   }

   public void dispose() {
      KeyboardFocusManager.getCurrentKeyboardFocusManager().removeKeyEventPostProcessor(keyPostProcessor);
      super.dispose();
   }

   /**
    * register - make a component a drop target of this frame
    * @param comp a DropComponent or a viewport showing one
    */
   public void register( Component comp) {
      // The drop target is the viewport, but files go to the view it shows at registration; that
      // view must be a DropComponent or the cast throws here.
      Component target = (comp instanceof JViewport) ? ((JViewport)comp).getView() : comp;
      new DropTarget(comp, DnDConstants.ACTION_COPY, new FileDropListener((DropComponent)target), true);
   }

   /** Listener of one registered component */
   static class FileDropListener extends DropTargetAdapter {
      final DropComponent target;

      FileDropListener( DropComponent target) {
         this.target = target;
      }

      public void drop( DropTargetDropEvent e) {
         // Only file lists are taken; any other flavour is rejected before acceptDrop.
         if (!e.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
            e.rejectDrop();
            return;
         }
         e.acceptDrop(DnDConstants.ACTION_COPY);
         try {
            List files = (List)e.getTransferable().getTransferData(DataFlavor.javaFileListFlavor);
            for( int i=0; i < files.size(); i++) {
               File file = (File)files.get(i);
               target.dropAdd(file.getName(), file.getParent(), file.getPath());
            }
            e.dropComplete(true);
         } catch (Exception ex) {
            e.dropComplete(false);
         }
      }
   }

} // DroppableFrame
