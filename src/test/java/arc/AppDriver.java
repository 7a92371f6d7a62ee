package arc;

import arc.canvas.DataSetCanvas;
import arc.dataset.frame.DataSetLabelPanel;
import arc.dataset.frame.WaveformFrame;
import arc.waveformanalyzer.main.MainApp;
import arc.waveformanalyzer.main.MainFrame;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.MouseEvent;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.filechooser.FileFilter;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Starts the program as a user does, once per test JVM, and drives its windows and dialogs.
 */
public final class AppDriver
{
	private static MainFrame mainFrame;

	private AppDriver()
	{
	}

	/** Starts the program with install/ and the DSP tool stand-ins, once. */
	public static synchronized MainFrame start(String... extraArgs)
	{
		if (mainFrame == null)
		{
			String[] args = new String[2 + extraArgs.length];
			args[0] = "install";
			args[1] = "stubs/dsptools";
			System.arraycopy(extraArgs, 0, args, 2, extraArgs.length);
			startWith(args);
		}
		return mainFrame;
	}

	/** Starts the program with the given arguments, once. */
	public static synchronized MainFrame startWith(String... args)
	{
		if (mainFrame == null)
		{
			MainApp.main(args);
			for (Frame frame : Frame.getFrames())
			{
				if (frame instanceof MainFrame)
				{
					mainFrame = (MainFrame) frame;
				}
			}
		}
		return mainFrame;
	}

	/** Runs a MainFrame action command on the event thread and waits for it. */
	public static void action(String command) throws Exception
	{
		SwingUtilities.invokeAndWait(() -> mainFrame.actionPerformed(new ActionEvent(mainFrame, 0, command)));
	}

	/** Runs a MainFrame action command later, for the ones that open a modal dialog. */
	public static void actionLater(String command)
	{
		SwingUtilities.invokeLater(() -> mainFrame.actionPerformed(new ActionEvent(mainFrame, 0, command)));
	}

	public static void onEdt(Runnable runnable) throws Exception
	{
		SwingUtilities.invokeAndWait(runnable);
	}

	public static void waitFor(BooleanSupplier condition, String what) throws Exception
	{
		long end = System.currentTimeMillis() + 20000;
		while (!condition.getAsBoolean())
		{
			if (System.currentTimeMillis() > end)
			{
				StringBuilder shown = new StringBuilder();
				for (Window window : Window.getWindows())
				{
					if (window.isShowing())
					{
						shown.append("\n").append(window.getClass().getSimpleName()).append(": ")
								.append(findAll(window, JLabel.class).stream().map(JLabel::getText).toList())
								.append(findAll(window, JOptionPane.class).stream().map(JOptionPane::getMessage).toList());
					}
				}
				throw new AssertionError("timed out waiting for " + what + "; showing:" + shown);
			}
			Thread.sleep(50);
		}
		// let the event thread finish what it is doing
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** Waits for a label of the main window's panel that contains this text. */
	public static void waitForPanelMessage(String text) throws Exception
	{
		waitFor(() -> findAll(mainFrame.getContentPane(), JLabel.class).stream()
				.anyMatch(l -> String.valueOf(l.getText()).contains(text)), "the message on the panel");
	}

	/** Waits for a showing dialog with this title. */
	public static Dialog dialog(String title) throws Exception
	{
		Dialog[] found = new Dialog[1];
		waitFor(() -> {
			for (Window window : Window.getWindows())
			{
				if (window instanceof Dialog && window.isShowing() && title.equals(((Dialog) window).getTitle()))
				{
					found[0] = (Dialog) window;
					return true;
				}
			}
			return false;
		}, "dialog " + title);
		return found[0];
	}

	/** Waits for a showing frame with this title. */
	public static Frame frame(String title) throws Exception
	{
		Frame[] found = new Frame[1];
		waitFor(() -> {
			for (Frame frame : Frame.getFrames())
			{
				if (frame.isShowing() && title.equals(frame.getTitle()))
				{
					found[0] = frame;
					return true;
				}
			}
			return false;
		}, "frame " + title);
		return found[0];
	}

	/** The message of the option pane in a dialog. */
	public static String message(Dialog dialog)
	{
		return String.valueOf(find(dialog, JOptionPane.class, p -> true).getMessage());
	}

	/** Closes a dialog as its OK button would. */
	public static void close(Window window) throws Exception
	{
		onEdt(window::dispose);
	}

	public static <T extends Component> T find(Container root, Class<T> type, Predicate<T> test)
	{
		List<T> all = findAll(root, type);
		for (T component : all)
		{
			if (test.test(component))
			{
				return component;
			}
		}
		throw new AssertionError("no " + type.getSimpleName() + " found");
	}

	public static <T extends Component> List<T> findAll(Container root, Class<T> type)
	{
		List<T> found = new ArrayList<T>();
		collect(root, type, found);
		return found;
	}

	private static <T extends Component> void collect(Container root, Class<T> type, List<T> found)
	{
		for (Component child : root.getComponents())
		{
			if (type.isInstance(child))
			{
				found.add(type.cast(child));
			}
			if (child instanceof Container)
			{
				collect((Container) child, type, found);
			}
		}
	}

	public static String labelText(Container root, String prefix)
	{
		return find(root, JLabel.class, l -> l.getText() != null && l.getText().startsWith(prefix)).getText();
	}

	/**
	 * Answers the showing file chooser: picks the filter with this description (when not null)
	 * and the file, and approves.
	 */
	public static void chooseFile(String filterDescription, File file) throws Exception
	{
		JFileChooser chooser = fileChooser();
		onEdt(() -> {
			for (FileFilter filter : chooser.getChoosableFileFilters())
			{
				if (filter.getDescription().equals(filterDescription))
				{
					chooser.setFileFilter(filter);
				}
			}
			chooser.setSelectedFile(file);
			chooser.approveSelection();
		});
	}

	/** The file chooser of the showing file dialog. */
	public static JFileChooser fileChooser() throws Exception
	{
		List<JFileChooser> found = new ArrayList<JFileChooser>();
		waitFor(() -> {
			for (Window window : Window.getWindows())
			{
				if (window instanceof Dialog && window.isShowing())
				{
					found.addAll(findAll((Container) window, JFileChooser.class));
				}
			}
			return !found.isEmpty();
		}, "file chooser");
		return found.get(0);
	}

	/** Opens a waveform file through the Open button's chooser, with the given filter. */
	public static void open(String filterDescription, File file) throws Exception
	{
		actionLater("OPEN_ACTION");
		chooseFile(filterDescription, file);
	}

	/** Opens a waveform file and waits until its tree is shown. */
	public static JTree openAndWait(String filterDescription, File file) throws Exception
	{
		open(filterDescription, file);
		waitFor(() -> !findAll(mainFrame.getContentPane(), JTree.class).isEmpty()
				&& tree().getRowCount() > 1, "the tree of " + file.getName());
		return tree();
	}

	public static JTree tree()
	{
		return find(mainFrame.getContentPane(), JTree.class, t -> true);
	}

	/** The tree's node texts as text[child,child...], checked nodes marked with a '*'. */
	public static String outline(Object node)
	{
		DefaultMutableTreeNode treeNode = (DefaultMutableTreeNode) node;
		Object user = treeNode.getUserObject();
		StringBuilder text = new StringBuilder();
		if (user instanceof JCheckBox)
		{
			text.append(((JCheckBox) user).isSelected() ? "*" : "").append(((JCheckBox) user).getText());
		}
		else
		{
			text.append(((JLabel) user).getText());
		}
		if (treeNode.getChildCount() > 0)
		{
			text.append('[');
			for (int i = 0; i < treeNode.getChildCount(); i++)
			{
				text.append(i > 0 ? "," : "").append(outline(treeNode.getChildAt(i)));
			}
			text.append(']');
		}
		return text.toString();
	}

	public static String outline()
	{
		return outline(tree().getModel().getRoot());
	}

	/** Clicks a tree node, found by the texts of its path below the file node. */
	public static void click(String... path) throws Exception
	{
		JTree tree = tree();
		onEdt(() -> {
			DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getModel().getRoot();
			for (String text : path)
			{
				DefaultMutableTreeNode next = null;
				for (int i = 0; i < node.getChildCount(); i++)
				{
					DefaultMutableTreeNode child = (DefaultMutableTreeNode) node.getChildAt(i);
					if (text.equals(((JCheckBox) child.getUserObject()).getText()))
					{
						next = child;
					}
				}
				node = next;
			}
			TreePath treePath = new TreePath(node.getPath());
			tree.expandPath(treePath.getParentPath());
			Rectangle bounds = tree.getPathBounds(treePath);
			tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(), 0,
					bounds.x + bounds.width / 2, bounds.y + bounds.height / 2, 1, false, MouseEvent.BUTTON1));
		});
	}

	/** The rows of a waveform window, each as "NAME states times". */
	@SuppressWarnings("unchecked")
	public static List<String> rows(Container window) throws Exception
	{
		List<String> names = find(window, DataSetLabelPanel.class, p -> true).getLabelSet();
		DataSetCanvas canvas = find(window, DataSetCanvas.class, c -> true);
		Field states = DataSetCanvas.class.getDeclaredField("stateSets");
		Field times = DataSetCanvas.class.getDeclaredField("timeSets");
		states.setAccessible(true);
		times.setAccessible(true);
		List<int[]> stateSets = (List<int[]>) states.get(canvas);
		List<int[]> timeSets = (List<int[]>) times.get(canvas);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < names.size(); i++)
		{
			rows.add(names.get(i) + " " + Arrays.toString(stateSets.get(i)) + " " + Arrays.toString(timeSets.get(i)));
		}
		return rows;
	}

	/** The showing waveform windows, by title. */
	public static List<String> windowTitles()
	{
		List<String> titles = new ArrayList<String>();
		for (Frame frame : Frame.getFrames())
		{
			if (frame instanceof WaveformFrame && frame.isShowing())
			{
				titles.add(frame.getTitle());
			}
		}
		titles.sort(null);
		return titles;
	}

	/** Clicks a button of the Waveform File options popup, found by its tooltip. */
	public static void popupButton(String tooltip) throws Exception
	{
		action("WFORM_ACTION");
		List<AbstractButton> found = new ArrayList<AbstractButton>();
		waitFor(() -> {
			for (Window window : Window.getWindows())
			{
				for (AbstractButton button : findAll(window, AbstractButton.class))
				{
					if (button.isShowing() && tooltip.equals(button.getToolTipText()))
					{
						found.add(button);
					}
				}
			}
			return !found.isEmpty();
		}, "the popup button " + tooltip);
		onEdt(() -> found.get(0).doClick());
	}

	public static AbstractButton button(Container root, String text)
	{
		return find(root, AbstractButton.class, b -> text.equals(b.getText()));
	}

	/** Copies a file of examples/ into a folder. */
	public static File example(String name, Path folder) throws Exception
	{
		Path copy = folder.resolve(name);
		Files.copy(Path.of("examples", name), copy);
		return copy.toFile();
	}
}
