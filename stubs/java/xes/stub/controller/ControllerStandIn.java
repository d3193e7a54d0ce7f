/*
 * Stand-in for an AccXES printer controller (a device that cannot be had here),
 * for development and tests only; it is not part of ACT and uses the JDK alone.
 *
 * It listens on 127.0.0.1 only: PJL on TCP and a minimal passive-mode FTP server for the
 * scanner. Every answer comes from its settings file (stubs/controller.properties) and
 * from what it was sent.
 *
 * PJL: requests come framed by UELs ("\u001B%-12345X @PJL INFO XESQUEUE\n@PJL\n\u001B%-12345X").
 * Each INFO or INQUIRE is answered at once as the echo of the command ("@PJL INFO XESQUEUE",
 * "@PJL INQUIRE INROLL1SIZE"), a newline, the answer lines, and a form feed:
 *   INFO ID           "<model> <firmware>" (quoted)
 *   INFO VARIABLES    NAME = VALUE lines: ENGINESTATE, FTPPASSWORD, INROLLnSIZE/TYPE/STAT
 *   INQUIRE <name>    the value of one of those variables alone ("?" if unknown)
 *   INFO XESMEDIA     one row per media: NAME=<name>\t<keyword=value>\t... (settings)
 *   INFO XESQUEUE     per job: USERJOBID, JOBNAME, STATE, PRIORITY, DATAFORMAT, SIZE, PORT,
 *                     OWNER, one "NAME = VALUE" line each, in that order
 *   INFO XES_SYS_STAT JOBID, JOBNAME, PAGE, COPY of the first ACTIVE job of the queue (empty
 *                     values if none: PAGE = its documents, COPY = its copies), then STATE
 *   INFO XESACCOUNTING one line per account and sub account, sorted:
 *                     ACCTNUM=<a> SUBACCTNUM=<s> <MEDIA>=<prints> ... SCANS=<n>
 *                     with a count for each media of the settings; prints are documents times
 *                     copies of every job received, on the media it asked for (MEDIATYPE, else
 *                     the roll of MEDIASOURCE=ROLLn, else the first roll loaded); SCANS counts
 *                     the scans of the mailbox folder named after the account (sub account 0),
 *                     those present and those deleted over FTP, when mailboxes are on.
 * A job is "@PJL JOB NAME=..." up to "@PJL EOJ" (or the end of the connection); it reads
 * "@PJL SET OWNER|ACCTNUM|SUBACCTNUM|COPIES|PRIORITY|MEDIATYPE|MEDIASOURCE=value", and each
 * "@PJL ENTER LANGUAGE=x" starts a document whose data runs to the next UEL. A job with
 * documents joins the queue as ACTIVE and its bytes, as received, go to <spool>/job<id>.prn.
 * It stays ACTIVE until cancelled, or turns COMPLETED (still listed) job.completeSeconds after
 * it arrived if that is set.
 *   @PJL COMMENT XESCANCEL USERJOBID=<id>               the job leaves the queue
 *   @PJL COMMENT XESCANCEL NAME=<name>                  jobs of that name (and the one being
 *                                                       received on this connection) are dropped
 *   @PJL COMMENT XESJOBSET USERJOBID=<id> PRIORITY=<n>  the job's priority changes
 * FTP: USER 331, PASS 230 (530 for a wrong mailbox or password), CWD 250, TYPE 200,
 * PASV 227 "(127,0,0,1,p1,p2)", NLST and RETR 150 then 226 (RETR: "(127.0.0.1,port) (size bytes)"),
 * DELE 250, QUIT 221; one folder of the scans folder per scan directory.
 */
package xes.stub.controller;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Fake AccXES controller: PJL queries, job queue, spool and scanner FTP.
 */
public class ControllerStandIn {

	/** Universal Exit Language. */
	static final String UEL = "\u001B%-12345X";
	private static final byte[] UEL_BYTES = UEL.getBytes(StandardCharsets.ISO_8859_1);
	private static final Pattern PAIR = Pattern.compile("(\\w+)\\s*=\\s*(\"([^\"]*)\"|\\S+)");

	private int pjlPort;
	private final int ftpPort;
	private final File settingsFile, spoolDir, scansDir;
	private final Properties settings = new Properties();
	private final InetAddress loopback;
	private ServerSocket pjlServer, ftpServer;
	private final List<Socket> open = Collections.synchronizedList(new ArrayList<Socket>());

	private final List<Job> queue = new ArrayList<Job>();
	private final Map<String, Map<String, Integer>> accounts = new TreeMap<String, Map<String, Integer>>();
	private final Map<String, Integer> deletedScans = new HashMap<String, Integer>();
	private int lastJobId = 0;

	/** A job as received. */
	private static class Job {
		int id;
		String name = "*", owner = "*", account, subAccount = "0", format, priority, mediaType, mediaSource;
		int documents, copies = 1;
		long size, arrived;
		final Map<String, Integer> prints = new HashMap<String, Integer>();
		final ByteArrayOutputStream bytes = new ByteArrayOutputStream();
	}

	/**
	 * @param pjlPort PJL port, 0 for a free one
	 * @param ftpPort FTP port (ACT's FTP client always uses 21)
	 * @param settings the settings file
	 * @param spoolDir where each received job is written
	 * @param scansDir one folder per scan directory, a scanned image being a file in it
	 */
	public ControllerStandIn(int pjlPort, int ftpPort, File settings, File spoolDir, File scansDir) {
		this.pjlPort = pjlPort;
		this.ftpPort = ftpPort;
		this.settingsFile = settings;
		this.spoolDir = spoolDir;
		this.scansDir = scansDir;
		try {
			loopback = InetAddress.getByName("127.0.0.1");
		} catch (UnknownHostException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Reads the settings and starts listening. */
	public void start() throws IOException {
		try (InputStream in = new FileInputStream(settingsFile)) {
			settings.load(in);
		}
		spoolDir.mkdirs();
		scansDir.mkdirs();
		pjlServer = new ServerSocket(pjlPort, 50, loopback);
		pjlPort = pjlServer.getLocalPort();
		ftpServer = new ServerSocket(ftpPort, 50, loopback);
		listen(pjlServer, true);
		listen(ftpServer, false);
	}

	public int getPjlPort() {
		return pjlPort;
	}

	/** Stops listening and closes every open connection. */
	public void stop() {
		for (Closeable c : new Closeable[] { pjlServer, ftpServer }) {
			close(c);
		}
		synchronized (open) {
			for (Socket s : open) {
				close(s);
			}
		}
	}

	private static void close(Closeable c) {
		try {
			if (c != null) {
				c.close();
			}
		} catch (IOException e) {
			// already closed
		}
	}

	private void listen(final ServerSocket server, final boolean pjl) {
		Thread t = new Thread(() -> {
			while (!server.isClosed()) {
				try {
					Socket s = server.accept();
					open.add(s);
					Thread session = new Thread(() -> serve(s, pjl));
					session.setDaemon(true);
					session.start();
				} catch (IOException e) {
					return;
				}
			}
		}, pjl ? "controller-pjl" : "controller-ftp");
		t.setDaemon(true);
		t.start();
	}

	private void serve(Socket s, boolean pjl) {
		try (Socket socket = s) {
			if (pjl) {
				servePjl(socket);
			} else {
				serveFtp(socket);
			}
		} catch (IOException e) {
			// connection dropped
		} finally {
			open.remove(s);
		}
	}

	private String get(String key) {
		return settings.getProperty(key, "").trim();
	}

	// ------------------------------------------------------------------ PJL

	private void servePjl(Socket s) throws IOException {
		InputStream in = new BufferedInputStream(s.getInputStream());
		OutputStream out = s.getOutputStream();
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		Job job = null;
		int c = 0;
		while (c != -1) {
			line.reset();
			while ((c = in.read()) != -1) {
				line.write(c);
				if (c == '\n') {
					break;
				}
			}
			byte[] raw = line.toByteArray();
			String text = new String(raw, StandardCharsets.ISO_8859_1).replace(UEL, "").trim();
			if (!text.startsWith("@PJL")) {
				if (job != null) {
					job.bytes.write(raw);
				}
				continue;
			}
			String cmd = text.substring(4).trim();
			String word = cmd.split("\\s+")[0].toUpperCase();
			Map<String, String> pairs = pairs(cmd);
			if (word.equals("INFO") || word.equals("INQUIRE")) {
				String answer = word.equals("INFO") ? info(cmd.substring(4).trim().toUpperCase())
						: variables().getOrDefault(cmd.substring(7).trim().toUpperCase(), "?") + "\n";
				out.write(("@PJL " + cmd + "\n" + answer + "\f").getBytes(StandardCharsets.ISO_8859_1));
				out.flush();
				continue;
			}
			if (word.equals("JOB") || (job == null && (word.equals("SET") || word.equals("ENTER")))) {
				job = new Job();
			}
			if (job != null) {
				job.bytes.write(raw);
			}
			if (word.equals("JOB") && pairs.containsKey("NAME")) {
				job.name = pairs.get("NAME");
			} else if (word.equals("SET")) {
				set(job, pairs);
			} else if (word.equals("ENTER")) {
				job.documents++;
				if (job.format == null) {
					job.format = pairs.getOrDefault("LANGUAGE", "");
				}
				job.prints.merge(job.mediaType != null ? job.mediaType : loadedMedia(job.mediaSource), job.copies,
						Integer::sum);
				c = readData(in, job);
			} else if (word.equals("EOJ")) {
				finish(job);
				job = null;
			} else if (word.equals("COMMENT") && cmd.toUpperCase().contains("XESCANCEL")) {
				if (cancel(pairs) && job != null && job.name.equals(pairs.get("NAME"))) {
					job = null;
				}
			} else if (word.equals("COMMENT") && cmd.toUpperCase().contains("XESJOBSET")) {
				jobSet(pairs);
			}
		}
		finish(job);
	}

	/** KEY=VALUE pairs of a PJL line (keys upper case, quotes removed). */
	private static Map<String, String> pairs(String cmd) {
		Map<String, String> map = new HashMap<String, String>();
		Matcher m = PAIR.matcher(cmd);
		while (m.find()) {
			map.put(m.group(1).toUpperCase(), m.group(3) != null ? m.group(3) : m.group(2));
		}
		return map;
	}

	private void set(Job job, Map<String, String> pairs) {
		for (Map.Entry<String, String> e : pairs.entrySet()) {
			String v = e.getValue();
			switch (e.getKey()) {
				case "OWNER": job.owner = v; break;
				case "ACCTNUM": job.account = v; break;
				case "SUBACCTNUM": job.subAccount = v; break;
				case "PRIORITY": job.priority = v; break;
				case "MEDIATYPE": job.mediaType = v; break;
				case "MEDIASOURCE": job.mediaSource = v; break;
				case "COPIES":
					try {
						job.copies = Integer.parseInt(v);
					} catch (NumberFormatException ex) {
						// not a count: the copies stay as they were
					}
					break;
				default: break;
			}
		}
	}

	/** Media on roll ROLLn, or on the first loaded roll. */
	private String loadedMedia(String source) {
		if (source != null && source.toUpperCase().matches("ROLL\\d+")) {
			return get("roll." + source.substring(4) + ".type");
		}
		for (int n = 1; n <= rolls(); n++) {
			if (!"NONE".equals(get("roll." + n + ".status"))) {
				return get("roll." + n + ".type");
			}
		}
		return "";
	}

	/** Copies document data up to and including the next UEL; returns -1 at the end of input. */
	private int readData(InputStream in, Job job) throws IOException {
		int matched = 0, c;
		while ((c = in.read()) != -1) {
			job.bytes.write(c);
			if (c == UEL_BYTES[matched]) {
				if (++matched == UEL_BYTES.length) {
					return 0;
				}
			} else {
				job.size += matched + (c == UEL_BYTES[0] ? 0 : 1);
				matched = c == UEL_BYTES[0] ? 1 : 0;
			}
		}
		job.size += matched;
		return -1;
	}

	/** A received job with documents joins the queue, the spool and the accounting. */
	private void finish(Job job) throws IOException {
		if (job == null || job.documents == 0) {
			return;
		}
		synchronized (this) {
			job.id = ++lastJobId;
			job.arrived = System.currentTimeMillis();
			if (job.priority == null) {
				job.priority = get("job.priority");
			}
			queue.add(job);
			if (job.account != null) {
				Map<String, Integer> row = accounts.computeIfAbsent(job.account + "\u0000" + job.subAccount,
						k -> new HashMap<String, Integer>());
				job.prints.forEach((media, n) -> row.merge(media, n, Integer::sum));
			}
		}
		Files.write(new File(spoolDir, "job" + job.id + ".prn").toPath(), job.bytes.toByteArray());
	}

	/** XESCANCEL by USERJOBID or NAME; true if it named a job. */
	private synchronized boolean cancel(Map<String, String> pairs) {
		String id = pairs.get("USERJOBID"), name = pairs.get("NAME");
		queue.removeIf(j -> String.valueOf(j.id).equals(id) || j.name.equals(name));
		return id != null || name != null;
	}

	private synchronized void jobSet(Map<String, String> pairs) {
		for (Job j : queue) {
			if (String.valueOf(j.id).equals(pairs.get("USERJOBID")) && pairs.containsKey("PRIORITY")) {
				j.priority = pairs.get("PRIORITY");
			}
		}
	}

	private synchronized List<Job> queue() {
		return new ArrayList<Job>(queue);
	}

	/** ACTIVE, or COMPLETED once job.completeSeconds (if set) have passed since it arrived. */
	private String state(Job job) {
		long delay = Long.parseLong(settings.getProperty("job.completeSeconds", "0").trim()) * 1000;
		return delay > 0 && System.currentTimeMillis() - job.arrived >= delay ? "COMPLETED" : "ACTIVE";
	}

	private int rolls() {
		return Integer.parseInt(settings.getProperty("rolls", "0").trim());
	}

	/** The variables of INFO VARIABLES and INQUIRE. */
	private Map<String, String> variables() {
		Map<String, String> v = new LinkedHashMap<String, String>();
		v.put("ENGINESTATE", get("engine.state"));
		v.put("FTPPASSWORD", get("ftp.password").toUpperCase());
		for (int n = 1; n <= rolls(); n++) {
			String status = get("roll." + n + ".status");
			boolean none = status.equals("NONE");
			v.put("INROLL" + n + "SIZE", none ? "NONE" : get("roll." + n + ".size"));
			v.put("INROLL" + n + "TYPE", "\"" + (none ? "NONE" : get("roll." + n + ".type")) + "\"");
			v.put("INROLL" + n + "STAT", status);
		}
		return v;
	}

	/** Answer lines of an INFO category. */
	private String info(String category) {
		StringBuilder b = new StringBuilder();
		String[] media = get("media.names").split("\\s*,\\s*");
		switch (category) {
			case "ID":
				b.append('"').append(get("model")).append(' ').append(get("firmware")).append("\"\n");
				break;
			case "VARIABLES":
				variables().forEach((k, val) -> b.append(k).append(" = ").append(val).append('\n'));
				break;
			case "XESMEDIA":
				for (String m : media) {
					b.append("NAME=").append(m).append('\t').append(get("media." + m).replace(';', '\t')).append('\n');
				}
				break;
			case "XESQUEUE":
				for (Job j : queue()) {
					line(b, "USERJOBID", j.id);
					line(b, "JOBNAME", j.name);
					line(b, "STATE", state(j));
					line(b, "PRIORITY", j.priority);
					line(b, "DATAFORMAT", j.format);
					line(b, "SIZE", j.size);
					line(b, "PORT", get("job.port"));
					line(b, "OWNER", j.owner);
				}
				break;
			case "XES_SYS_STAT":
				Job head = null;
				for (Job j : queue()) {
					if (head == null && state(j).equals("ACTIVE")) {
						head = j;
					}
				}
				line(b, "JOBID", head == null ? "" : head.id);
				line(b, "JOBNAME", head == null ? "" : head.name);
				line(b, "PAGE", head == null ? "" : head.documents);
				line(b, "COPY", head == null ? "" : head.copies);
				line(b, "STATE", get("printer.state"));
				break;
			case "XESACCOUNTING":
				accounting(b, media);
				break;
			default:
				break;
		}
		return b.toString();
	}

	private static void line(StringBuilder b, String key, Object value) {
		b.append(key).append(" = ").append(value).append('\n');
	}

	private synchronized void accounting(StringBuilder b, String[] media) {
		Map<String, Map<String, Integer>> rows = new TreeMap<String, Map<String, Integer>>(accounts);
		File[] boxes = scansDir.listFiles(File::isDirectory);
		if (get("ftp.password").equalsIgnoreCase("TRUE") && boxes != null) {
			for (File box : boxes) {
				String[] files = box.list();
				int scans = files.length + deletedScans.getOrDefault(box.getName(), 0);
				if (scans > 0) {
					Map<String, Integer> row = new HashMap<String, Integer>(
							rows.getOrDefault(box.getName() + "\u0000" + "0", new HashMap<String, Integer>()));
					row.put("SCANS", scans);
					rows.put(box.getName() + "\u0000" + "0", row);
				}
			}
		}
		for (Map.Entry<String, Map<String, Integer>> e : rows.entrySet()) {
			String[] key = e.getKey().split("\u0000", -1);
			b.append("ACCTNUM=").append(key[0]).append(" SUBACCTNUM=").append(key[1]);
			for (String m : media) {
				b.append(' ').append(m).append('=').append(e.getValue().getOrDefault(m, 0));
			}
			b.append(" SCANS=").append(e.getValue().getOrDefault("SCANS", 0)).append('\n');
		}
	}

	// ------------------------------------------------------------------ FTP

	private void serveFtp(Socket s) throws IOException {
		BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.ISO_8859_1));
		Writer out = new OutputStreamWriter(s.getOutputStream(), StandardCharsets.ISO_8859_1);
		File dir = scansDir;
		String user = null;
		ServerSocket pasv = null;
		reply(out, "220 " + get("model") + " FTP server ready");
		String line;
		try {
			while ((line = in.readLine()) != null) {
				int sp = line.indexOf(' ');
				String cmd = (sp < 0 ? line : line.substring(0, sp)).trim().toUpperCase();
				String arg = sp < 0 ? "" : line.substring(sp + 1).trim();
				File file = new File(dir, arg);
				switch (cmd) {
					case "USER":
						user = arg;
						reply(out, "331 Password required for " + arg);
						break;
					case "PASS":
						File box = new File(scansDir, String.valueOf(user));
						String password = settings.getProperty("mailbox." + user + ".password");
						if ((get("ftp.password").equalsIgnoreCase("TRUE") && !box.isDirectory())
								|| (password != null && !password.trim().equals(arg))) {
							reply(out, "530 Login incorrect");
						} else {
							dir = box.isDirectory() ? box : scansDir;
							reply(out, "230 User " + user + " logged in");
						}
						break;
					case "CWD":
						File to = new File(scansDir, arg);
						if (to.isDirectory()) {
							dir = to;
							reply(out, "250 CWD command successful");
						} else {
							reply(out, "550 " + arg + ": No such file or directory");
						}
						break;
					case "TYPE":
						reply(out, "200 Type set to " + arg);
						break;
					case "PASV":
						close(pasv);
						pasv = new ServerSocket(0, 1, loopback);
						pasv.setSoTimeout(30000);
						int p = pasv.getLocalPort();
						reply(out, "227 Entering Passive Mode (127,0,0,1," + (p >> 8) + "," + (p & 255) + ")");
						break;
					case "NLST":
					case "RETR":
						if (pasv == null) {
							reply(out, "425 Use PASV first");
						} else if (cmd.equals("RETR") && !file.isFile()) {
							reply(out, "550 " + arg + ": No such file or directory");
						} else {
							byte[] data;
							if (cmd.equals("NLST")) {
								String[] names = dir.list((d, n) -> new File(d, n).isFile());
								Arrays.sort(names);
								StringBuilder b = new StringBuilder();
								for (String n : names) {
									b.append(n).append("\r\n");
								}
								data = b.toString().getBytes(StandardCharsets.ISO_8859_1);
								reply(out, "150 Opening ASCII mode data connection for file list");
							} else {
								data = Files.readAllBytes(file.toPath());
								reply(out, "150 Opening BINARY mode data connection for " + arg + " (127.0.0.1,"
										+ pasv.getLocalPort() + ") (" + data.length + " bytes)");
							}
							try (ServerSocket ps = pasv; Socket d = ps.accept()) {
								d.getOutputStream().write(data);
							}
							pasv = null;
							reply(out, "226 Transfer complete");
						}
						break;
					case "DELE":
						if (file.isFile() && file.delete()) {
							synchronized (this) {
								deletedScans.merge(dir.getName(), 1, Integer::sum);
							}
							reply(out, "250 DELE command successful");
						} else {
							reply(out, "550 " + arg + ": No such file or directory");
						}
						break;
					case "QUIT":
						reply(out, "221 Goodbye");
						return;
					default:
						reply(out, "502 " + cmd + " command not implemented");
						break;
				}
			}
		} finally {
			close(pasv);
		}
	}

	private static void reply(Writer out, String text) throws IOException {
		out.write(text + "\r\n");
		out.flush();
	}

	/**
	 * Runs the stand-in until killed.
	 * Options: -pjlPort N (2000) -ftpPort N (21) -settings FILE (stubs/controller.properties)
	 * -spool DIR -scans DIR (both default to folders under java.io.tmpdir/act-controller).
	 */
	public static void main(String[] args) throws Exception {
		int pjl = 2000, ftp = 21;
		File tmp = new File(System.getProperty("java.io.tmpdir"), "act-controller");
		File settings = new File("stubs/controller.properties"), spool = new File(tmp, "spool"),
				scans = new File(tmp, "scans");
		for (int i = 0; i + 1 < args.length; i += 2) {
			switch (args[i]) {
				case "-pjlPort": pjl = Integer.parseInt(args[i + 1]); break;
				case "-ftpPort": ftp = Integer.parseInt(args[i + 1]); break;
				case "-settings": settings = new File(args[i + 1]); break;
				case "-spool": spool = new File(args[i + 1]); break;
				case "-scans": scans = new File(args[i + 1]); break;
				default: throw new IllegalArgumentException("Unknown option " + args[i]);
			}
		}
		ControllerStandIn c = new ControllerStandIn(pjl, ftp, settings, spool, scans);
		c.start();
		System.out.println("AccXES controller stand-in: PJL on 127.0.0.1:" + c.getPjlPort() + ", FTP on 127.0.0.1:"
				+ ftp + ", spool " + spool + ", scans " + scans);
		Thread.currentThread().join();
	}
}
