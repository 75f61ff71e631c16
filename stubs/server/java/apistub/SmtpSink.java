package apistub;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A minimal SMTP server on a loopback port (HELO/EHLO, MAIL FROM, RCPT TO, DATA, QUIT; no auth,
 * no TLS, no checks of the command order) that keeps every message it receives.
 */
public final class SmtpSink {

    /** One received message; data is the raw message text (headers and body) as sent. */
    public static final class Mail {
        public final List<String> recipients;
        public final String data;

        Mail(List<String> recipients, String data) {
            this.recipients = Collections.unmodifiableList(new ArrayList<String>(recipients));
            this.data = data;
        }
    }

    private final ServerSocket socket;
    private final List<Mail> mails = new ArrayList<Mail>();

    private SmtpSink(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
    }

    /** Listens on the loopback address; port 0 takes any free port. */
    public static SmtpSink start(int port) throws IOException {
        final SmtpSink sink = new SmtpSink(port);
        Thread acceptor = new Thread(new Runnable() {
            @Override
            public void run() {
                sink.acceptLoop();
            }
        }, "smtp-sink");
        acceptor.setDaemon(true);
        acceptor.start();
        return sink;
    }

    public int port() {
        return socket.getLocalPort();
    }

    /** The messages received so far, in order. */
    public List<Mail> mails() {
        synchronized (mails) {
            return new ArrayList<Mail>(mails);
        }
    }

    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
    }

    private void acceptLoop() {
        while (!socket.isClosed()) {
            try {
                final Socket client = socket.accept();
                Thread session = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        serve(client);
                    }
                }, "smtp-session");
                session.setDaemon(true);
                session.start();
            } catch (IOException e) {
                // closed by stop()
            }
        }
    }

    private void serve(Socket client) {
        try {
            InputStream in = new BufferedInputStream(client.getInputStream());
            OutputStream out = client.getOutputStream();
            reply(out, "220 localhost SMTP sink");
            List<String> recipients = new ArrayList<String>();
            for (String line; (line = readLine(in)) != null; ) {
                String verb = line.length() < 4 ? line.toUpperCase() : line.substring(0, 4).toUpperCase();
                if (verb.equals("HELO") || verb.equals("EHLO")) {
                    reply(out, "250 localhost");
                } else if (verb.equals("MAIL")) {
                    recipients.clear();
                    reply(out, "250 OK");
                } else if (verb.equals("RCPT")) {
                    recipients.add(address(line));
                    reply(out, "250 OK");
                } else if (verb.equals("DATA")) {
                    reply(out, "354 End data with <CR><LF>.<CR><LF>");
                    StringBuilder data = new StringBuilder();
                    // If the stream ends before the lone dot, the partial text is still stored as
                    // a Mail. A standard SMTP server discards an unfinished message instead.
                    for (String d; (d = readLine(in)) != null && !d.equals("."); ) {
                        data.append(d.startsWith(".") ? d.substring(1) : d).append("\r\n");
                    }
                    synchronized (mails) {
                        mails.add(new Mail(recipients, data.toString()));
                    }
                    recipients.clear();
                    reply(out, "250 OK queued");
                } else if (verb.equals("QUIT")) {
                    reply(out, "221 Bye");
                    break;
                } else {
                    // RSET, NOOP and VRFY end up here and get a 502 reply, unlike a standard SMTP
                    // server, which must accept them. A client that sends RSET between messages
                    // therefore sees an error, though its recipients are still cleared by its next
                    // MAIL.
                    reply(out, "502 Command not implemented");
                }
            }
        } catch (IOException e) {
            // the client went away
        } finally {
            try {
                client.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }

    /** The address between angle brackets of "MAIL FROM:<a@b>" or "RCPT TO:<a@b>". */
    private static String address(String line) {
        int open = line.indexOf('<');
        int close = line.indexOf('>', open + 1);
        if (open >= 0 && close > open) return line.substring(open + 1, close);
        int colon = line.indexOf(':');
        return colon < 0 ? "" : line.substring(colon + 1).trim();
    }

    /** One line without its CRLF (UTF-8), or null at the end of the stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) >= 0 && b != '\n') buf.write(b);
        if (b < 0 && buf.size() == 0) return null;
        String line = new String(buf.toByteArray(), StandardCharsets.UTF_8);
        return line.endsWith("\r") ? line.substring(0, line.length() - 1) : line;
    }

    private static void reply(OutputStream out, String line) throws IOException {
        out.write((line + "\r\n").getBytes(StandardCharsets.US_ASCII));
        out.flush();
    }
}
