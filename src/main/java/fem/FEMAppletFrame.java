package fem;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Frame;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.file.Paths;
import java.util.HashMap;

/**
 * Stand-in host for {@code FEMApplet}, since this JDK has no appletviewer. It does the host's part
 * only: a Frame holding the applet, applet parameters from name=value command-line arguments, the
 * current directory as document and code base, init and start, and on closing the window stop,
 * destroy and exit.
 */
public class FEMAppletFrame extends Frame implements AppletStub {

  protected final HashMap<String, String> parameters = new HashMap<String, String>();

  protected final URL base;

  protected final FEMApplet applet;


  public
  FEMAppletFrame (String[] args) throws MalformedURLException {
    super("FEMApplet");
    for (String arg : args) {
      int eq = arg.indexOf('=');
      if (eq > 0) parameters.put(arg.substring(0, eq), arg.substring(eq + 1));
    }
    // A directory URL ends with '/', so a relative data name resolves inside it.
    base = Paths.get("").toAbsolutePath().toUri().toURL();
    applet = new FEMApplet();
    applet.setStub(this);
    add(applet);
    setSize(800, 640);
    addWindowListener(new WindowAdapter() {
      public void windowClosing (WindowEvent e) {
        applet.stop();
        applet.destroy();
        dispose();
        System.exit(0);
      }
    });
  }


  public static void main (String[] args) throws MalformedURLException {
    FEMAppletFrame frame = new FEMAppletFrame(args);
    frame.applet.init();
    frame.setVisible(true);
    frame.applet.start();
  } // main


  public boolean isActive () {
    return isVisible();
  }

  public URL getDocumentBase () {
    return base;
  }

  public URL getCodeBase () {
    return base;
  }

  public String getParameter (String name) {
    return parameters.get(name);
  }

  public AppletContext getAppletContext () {
    return null;
  }

  public void appletResize (int width, int height) {
  }

} // class FEMAppletFrame
