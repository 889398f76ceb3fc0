/*
 * A stand-in for the BEMS web service (.asmx) used by this app, for tests and local runs. It answers
 * from a plain text data file, which is read again on every request, so an edit shows at once.
 *
 * Run:   java stubs/service/bems/BemsService.java PORT DATAFILE      (listens on 127.0.0.1:PORT)
 * Tests: BemsService s = BemsService.start(0, dataFile); ... s.port() ... s.stop();
 *
 * A request is either the one line "GET /path?query" of Connect.ConnectWebService, answered with the
 * XML body alone, or an HTTP/1.x GET (Connect.checkLoginURL), answered with status line and headers.
 *
 * Data file (UTF-8): one record a line, fields split by '|' and trimmed, '#' comments and blank lines
 * ignored. A malformed line is skipped, and so is a line repeating the key of an earlier one. Times
 * count back from the server's clock, so the data stays current. NODE is REGION or BUILDING.
 *   class|ID|NAME|UNIT                                   energy class; UNIT may be empty
 *   building|ID|NAME
 *   user|NAME|PASSWORD|BUILDING_IDS                      ids comma-separated; no users = no login (404)
 *   cache|NODE|NODE_ID|ITEM|VALUE|UNIT|MINUTES_BACK      cached value, e.g. ITEM CLASS_1_DAY
 *   day|NODE|NODE_ID|CLASS_ID|DAYS_BACK|VALUE            daily record, 0 = today
 *   month|NODE|NODE_ID|CLASS_ID|MONTHS_BACK|VALUE        monthly record, 0 = this month
 *   bulletin|ID|TITLE|CONTENT|BEGIN_DAYS_BACK|END_DAYS_AHEAD|ENABLED   shown while enabled and current
 *   alarm|BUILDING_ID|EVENT_ID|PRIORITY|ITEM_NAME|DETAIL|MINUTES_BACK|IS_NORMAL|COUNT|DESCRIPTION
 * Numbers are integers, except VALUE (a decimal); MINUTES/DAYS/MONTHS_BACK are not negative; ENABLED
 * and IS_NORMAL are true or false.
 */
package bems;

import java.io.*;
import java.net.*;
import java.nio.file.*;
import java.time.*;
import java.time.format.*;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.regex.*;
import static java.nio.charset.StandardCharsets.*;

/**
 * A loopback server whose start binds the socket and runs acceptLoop on a daemon thread, which
 * hands each accepted connection to serve on a thread of its own. serve reads the first line,
 * skips any HTTP headers, and passes the target to answer, which splits the query into a
 * case-insensitive map (first value of a repeated name wins) and dispatches on the lower-cased
 * path. Handlers that need records call load to parse the file afresh into a Data, then build XML
 * through single or Table. A Fault carries its status into error, and any other runtime failure
 * becomes a 500.
 */
public class BemsService {
	static final String HEAD = "<?xml version=\"1.0\" encoding=\"utf-8\"?>\n", NS = " xmlns=\"http://tempuri.org/\"",
		D = "/webservice/dashboard.asmx/", A = "/webservice/alarmwebservice.asmx/";
	static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ssxxx"),
		CACHE = DateTimeFormatter.ofPattern("yyyy/M/d HH:mm:ss"), DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssxxx"),
		LOCAL = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");
	static final Pattern HTTP = Pattern.compile("GET (.+) HTTP/1\\.\\d");

	final ServerSocket server;
	final Path file;
	Thread thread;

	BemsService(ServerSocket server, Path file) { this.server = server; this.file = file; }

	/** Listens on 127.0.0.1:port (0 = a free port) and serves on a daemon thread; returns once listening. */
	public static BemsService start(int port, Path dataFile) throws IOException {
		ServerSocket ss = new ServerSocket();
		ss.setReuseAddress(true);
		ss.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
		BemsService s = new BemsService(ss, dataFile);
		s.thread = new Thread(s::acceptLoop, "bems-" + ss.getLocalPort());
		s.thread.setDaemon(true);
		s.thread.start();
		return s;
	}

	public int port() { return server.getLocalPort(); }

	/** Stops listening; returns once no more connections are taken. */
	public void stop() {
		try { server.close(); thread.join(); } catch (IOException | InterruptedException e) { }
	}

	public static void main(String[] args) throws Exception {
		int port;
		try { port = Integer.parseInt(args[0]); if (args.length != 2) throw new IllegalArgumentException(); }
		catch (RuntimeException e) { System.err.println("usage: java stubs/service/bems/BemsService.java PORT DATAFILE"); System.exit(2); return; }
		Path f = Path.of(args[1]);
		if (!Files.isReadable(f)) System.err.println("warning: cannot read " + f + "; requests get the error answer until it can be read");
		BemsService s = start(port, f);
		System.out.println("BEMS stand-in listening on 127.0.0.1:" + s.port() + ", data " + f.toAbsolutePath());
		s.thread.join();
	}

	void acceptLoop() {
		while (!server.isClosed()) {
			try {
				Socket c = server.accept();
				if (server.isClosed()) { c.close(); return; }
				Thread t = new Thread(() -> serve(c), "bems-conn");
				t.setDaemon(true);
				t.start();
			} catch (IOException e) { if (server.isClosed()) return; }
		}
	}

	record Answer(int status, String body) {}

	static final class Fault extends Exception {
		private static final long serialVersionUID = 1L;
		final int status;
		Fault(int status, String message) { super(message, null, false, false); this.status = status; }
	}

	void serve(Socket c) {
		try (c) {
			c.setSoTimeout(10000);
			BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream(), UTF_8));
			String line = in.readLine();
			if (line == null) return;
			Matcher m = HTTP.matcher(line);
			boolean http = m.matches();
			Answer a;
			if (http) {
				for (String h; (h = in.readLine()) != null && !h.isEmpty(); ) ;
				a = answer(m.group(1));
			} else
				a = line.startsWith("GET ") ? answer(line.substring(4)) : error(500, "Request format is invalid.");
			byte[] body = a.body().getBytes(UTF_8);
			OutputStream out = c.getOutputStream();
			if (http) {
				String reason = a.status() == 200 ? "OK" : a.status() == 404 ? "Not Found" : "Internal Server Error";
				out.write(("HTTP/1.1 " + a.status() + " " + reason + "\r\nContent-Type: " + (a.status() == 200 ? "text/xml" : "text/plain")
					+ "; charset=utf-8\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n").getBytes(US_ASCII));
			}
			out.write(body);
			out.flush();
			// Half-close and let the client finish, so unread input does not turn the close into a reset.
			c.shutdownOutput();
			c.setSoTimeout(1000);
			while (in.read() >= 0) ;
		} catch (IOException e) { }
	}

	static Answer error(int status, String message) { return new Answer(status, "System.InvalidOperationException: " + message + "\n"); }

	Answer answer(String target) {
		try {
			int qm = target.indexOf('?');
			String path = qm < 0 ? target : target.substring(0, qm);
			Map<String, String> q = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
			if (qm >= 0) for (String p : target.substring(qm + 1).split("&")) {
				if (p.isEmpty()) continue;
				int e = p.indexOf('=');
				q.putIfAbsent(decode(e < 0 ? p : p.substring(0, e)), e < 0 ? "" : decode(p.substring(e + 1)));
			}
			ZonedDateTime now = ZonedDateTime.now().truncatedTo(ChronoUnit.SECONDS);
			String body = switch (path.toLowerCase(Locale.ROOT)) {
				case D + "getenergyclassleaf" -> classes(load());
				case D + "checkuserid" -> checkUser(load(), q);
				case D + "getbuildinglist" -> buildings(load(), q, false);
				case D + "getprivilegebuildinglist" -> buildings(load(), q, true);
				case D + "getdatetimestring" -> { nodeType(q); integer(q, "intNodeId"); yield single(now.format(CLOCK)); }
				case D + "getnodevaluecachelist" -> cacheList(load(), q, now);
				case D + "getnodeenergyclassrecord" -> records(load(), q, now);
				case D + "getadminbulletine" -> bulletins(load(), now);
				case A + "getbuildingallalarm" -> alarms(load(), q, now);
				default -> throw new Fault(500, "Request format is unrecognized for URL unexpectedly ending in '"
					+ path.substring(Math.max(0, path.lastIndexOf('/'))) + "'.");
			};
			return new Answer(200, body);
		} catch (Fault f) {
			return error(f.status, f.getMessage());
		} catch (RuntimeException e) {
			return error(500, "Internal fault: " + e.getClass().getSimpleName() + ".");
		}
	}

	static String decode(String s) throws Fault {
		try { return URLDecoder.decode(s, UTF_8); } catch (IllegalArgumentException e) { throw new Fault(500, "Request query cannot be decoded."); }
	}

	static String param(Map<String, String> q, String name) throws Fault {
		String v = q.get(name);
		if (v == null) throw new Fault(500, "Missing parameter: " + name + ".");
		return v;
	}

	static int integer(Map<String, String> q, String name) throws Fault {
		String v = param(q, name).strip();
		try { return Integer.parseInt(v); } catch (NumberFormatException e) { throw new Fault(500, "Cannot convert '" + v + "' to System.Int32 (" + name + ")."); }
	}

	static LocalDate date(Map<String, String> q, String name) throws Fault {
		String v = param(q, name).strip();
		try { return LocalDate.parse(v); } catch (DateTimeParseException e) { throw new Fault(500, "Cannot convert '" + v + "' to System.DateTime (" + name + ")."); }
	}

	static String nodeType(Map<String, String> q) throws Fault {
		String v = param(q, "strNodeType").strip().toUpperCase(Locale.ROOT);
		if (!v.equals("REGION") && !v.equals("BUILDING")) throw new Fault(500, "Unknown node type '" + v + "'.");
		return v;
	}

	// ---- answers

	static String classes(Data d) {
		Table t = new Table("TB_DATA");
		d.classes.forEach((id, c) -> t.row("CLASS_ID", "" + id, "NAME", c.name(), "UNIT", c.unit()));
		return t.end();
	}

	static String checkUser(Data d, Map<String, String> q) throws Fault {
		if (d.users.isEmpty()) throw new Fault(404, "CheckUserID is not available: the service has no user accounts.");
		String name = param(q, "strUserId"), password = param(q, "strPassword");
		User u = d.users.get(name.toLowerCase(Locale.ROOT));
		return single(String.valueOf(u != null && u.password().equals(password)));
	}

	static String buildings(Data d, Map<String, String> q, boolean privilege) throws Fault {
		User u = privilege ? d.users.get(param(q, "strUserId").toLowerCase(Locale.ROOT)) : null;
		integer(q, "intRegionId");
		Table t = new Table("TB_DATA");
		d.buildings.forEach((id, name) -> { if (!privilege || u != null && u.buildings().contains(id)) t.row("NAME", name, "BUILDING_ID", "" + id); });
		return t.end();
	}

	static String cacheList(Data d, Map<String, String> q, ZonedDateTime now) throws Fault {
		String node = nodeType(q) + "|" + integer(q, "intNodeId") + "|";
		Table t = new Table("TB_DATA");
		for (String item : param(q, "strItemList").split(",")) {
			Cached c = d.cache.get(node + item.strip().toUpperCase(Locale.ROOT));
			if (c != null) t.row("ITEM", c.item(), "VALUE", c.value(), "UNIT", c.unit(), "DATE_TIME_STRING", now.minusMinutes(c.minutes()).format(CACHE));
		}
		return t.end();
	}

	static String records(Data d, Map<String, String> q, ZonedDateTime now) throws Fault {
		String node = nodeType(q) + "|" + integer(q, "intNodeId") + "|", source = param(q, "strDataSource").strip().toUpperCase(Locale.ROOT);
		if (!source.equals("DAY") && !source.equals("MONTH")) throw new Fault(500, "Unknown data source '" + source + "'.");
		boolean daily = source.equals("DAY");
		int cls = integer(q, "intEnergyClassId");
		LocalDate begin = date(q, "dtmBegin"), end = date(q, "dtmEnd"), today = now.toLocalDate();
		TreeMap<LocalDate, String> rows = new TreeMap<>();
		d.series.getOrDefault(source + "|" + node + cls, new TreeMap<>()).forEach((back, value) -> {
			LocalDate from = daily ? today.minusDays(back) : today.withDayOfMonth(1).minusMonths(back), to = daily ? from : from.plusMonths(1).minusDays(1);
			if (!from.isAfter(end) && !to.isBefore(begin)) rows.put(from, value);
		});
		Table t = new Table("TB_DATA");
		rows.forEach((day, value) -> t.row("DATE", day.atStartOfDay(now.getZone()).format(DATE), "VALUE", value));
		return t.end();
	}

	static String bulletins(Data d, ZonedDateTime now) {
		LocalDateTime n = now.toLocalDateTime();
		Table t = new Table("TB_MESSAGE");
		for (Bulletin b : d.bulletins.values()) {
			LocalDateTime from = n.toLocalDate().minusDays(b.begin()).atStartOfDay(), to = n.toLocalDate().plusDays(b.end()).atTime(23, 59, 59);
			if (b.enabled() && !n.isBefore(from) && !n.isAfter(to))
				t.row("MESSAGE_ID", "" + b.id(), "TITLE", b.title(), "CONTENT", b.content(), "BEGIN_DATE", from.format(LOCAL),
					"END_DATE", to.format(LOCAL), "ENABLED", "true", "UPDATE_DATE", from.format(LOCAL));
		}
		return t.end();
	}

	static String alarms(Data d, Map<String, String> q, ZonedDateTime now) throws Fault {
		int building = integer(q, "buildingId");
		Table t = new Table("BuildingIOAlarm");
		for (Alarm a : d.alarms.values())
			if (a.building() == building)
				t.row("event_id", "" + a.event(), "priority_name", a.priority(), "item_name", a.item(), "first_alarm_detail", a.detail(),
					"last_alarm_date", now.minusMinutes(a.minutes()).format(LOCAL), "last_alarm_is_normal", "" + a.normal(),
					"alarm_count", "" + a.count(), "description", a.description());
		return t.end();
	}

	// ---- XML

	static String single(String value) { return HEAD + "<string" + NS + ">" + esc(value) + "</string>\n"; }

	/** DataTable > DocumentElement > rows, one field element a line (the client keeps the last text before an end tag). */
	static final class Table {
		final StringBuilder b = new StringBuilder(HEAD + "<DataTable" + NS + ">\n  <DocumentElement>\n");
		final String tag;
		Table(String tag) { this.tag = tag; }
		void row(String... kv) {
			b.append("    <").append(tag).append(">\n");
			for (int i = 0; i < kv.length; i += 2)
				b.append("      <").append(kv[i]).append(kv[i + 1].isEmpty() ? " />\n" : ">" + esc(kv[i + 1]) + "</" + kv[i] + ">\n");
			b.append("    </").append(tag).append(">\n");
		}
		String end() { return b.append("  </DocumentElement>\n</DataTable>\n").toString(); }
	}

	static String esc(String s) {
		StringBuilder b = new StringBuilder();
		for (char c : s.toCharArray())
			switch (c) {
				case '&' -> b.append("&amp;");
				case '<' -> b.append("&lt;");
				case '>' -> b.append("&gt;");
				case '"' -> b.append("&quot;");
				case '\'' -> b.append("&apos;");
				default -> b.append(c);
			}
		return b.toString();
	}

	// ---- data file

	record Cls(String name, String unit) {}
	record User(String password, Set<Integer> buildings) {}
	record Cached(String item, String value, String unit, int minutes) {}
	record Bulletin(int id, String title, String content, int begin, int end, boolean enabled) {}
	record Alarm(int building, int event, String priority, String item, String detail, int minutes, boolean normal, int count, String description) {}

	static final class Data {
		final Map<Integer, Cls> classes = new LinkedHashMap<>();
		final Map<Integer, String> buildings = new LinkedHashMap<>();
		final Map<String, User> users = new LinkedHashMap<>();                 // lower-case name
		final Map<String, Cached> cache = new HashMap<>();                     // NODE|id|ITEM
		final Map<String, TreeMap<Integer, String>> series = new HashMap<>();  // DAY|NODE|id|class or MONTH|...: back -> value
		final Map<Integer, Bulletin> bulletins = new LinkedHashMap<>();
		final Map<String, Alarm> alarms = new LinkedHashMap<>();               // building|event

		void add(String[] f) {
			String kind = f[0].toLowerCase(Locale.ROOT);
			switch (kind) {
				case "class" -> { fields(f, 4); classes.putIfAbsent(Integer.parseInt(f[1]), new Cls(f[2], f[3])); }
				case "building" -> { fields(f, 3); buildings.putIfAbsent(Integer.parseInt(f[1]), f[2]); }
				case "user" -> {
					fields(f, 4);
					Set<Integer> ids = new LinkedHashSet<>();
					for (String s : f[3].split(",")) if (!s.isBlank()) ids.add(Integer.parseInt(s.strip()));
					users.putIfAbsent(f[1].toLowerCase(Locale.ROOT), new User(f[2], ids));
				}
				case "cache" -> {
					fields(f, 7);
					Cached c = new Cached(f[3], f[4], f[5], Integer.parseInt(f[6]));
					cache.putIfAbsent(node(f[1]) + "|" + Integer.parseInt(f[2]) + "|" + c.item().toUpperCase(Locale.ROOT), c);
				}
				case "day", "month" -> {
					fields(f, 6);
					String key = kind.toUpperCase(Locale.ROOT) + "|" + node(f[1]) + "|" + Integer.parseInt(f[2]) + "|" + Integer.parseInt(f[3]);
					int back = Integer.parseInt(f[4]);
					String value = f[5];
					series.computeIfAbsent(key, k -> new TreeMap<>()).putIfAbsent(back, value);
				}
				case "bulletin" -> {
					fields(f, 7);
					Bulletin b = new Bulletin(Integer.parseInt(f[1]), f[2], f[3], Integer.parseInt(f[4]), Integer.parseInt(f[5]), Boolean.parseBoolean(f[6]));
					bulletins.putIfAbsent(b.id(), b);
				}
				case "alarm" -> {
					fields(f, 10);
					Alarm a = new Alarm(Integer.parseInt(f[1]), Integer.parseInt(f[2]), f[3], f[4], f[5], Integer.parseInt(f[6]), Boolean.parseBoolean(f[7]), Integer.parseInt(f[8]), f[9]);
					alarms.putIfAbsent(a.building() + "|" + a.event(), a);
				}
				default -> throw new IllegalArgumentException("unknown record kind");
			}
		}
	}

	/** Reads the data file; an unreadable file is a fault, a malformed line is skipped. */
	Data load() throws Fault {
		List<String> lines;
		try { lines = Files.readAllLines(file, UTF_8); }
		catch (IOException | RuntimeException e) { throw new Fault(500, "The data file cannot be read."); }
		Data d = new Data();
		for (String line : lines) {
			line = line.strip();
			if (line.isEmpty() || line.startsWith("#")) continue;
			String[] f = line.split("\\|", -1);
			for (int i = 0; i < f.length; i++) f[i] = f[i].strip();
			try { d.add(f); } catch (RuntimeException e) { /* malformed line: skipped */ }
		}
		return d;
	}

	static void fields(String[] f, int n) { if (f.length != n) throw new IllegalArgumentException("expected " + n + " fields"); }

	static String node(String s) {
		String n = s.toUpperCase(Locale.ROOT);
		if (!n.equals("REGION") && !n.equals("BUILDING")) throw new IllegalArgumentException("node type");
		return n;
	}
}
