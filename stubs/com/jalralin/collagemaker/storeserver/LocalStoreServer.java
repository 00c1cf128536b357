// Stand-in for the sticker store's web server: serves the catalogue, lists and pack zips from a folder on this machine, on loopback only.
package com.jalralin.collagemaker.storeserver;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * GET /path answers with the file root/path. A JSON file's store addresses
 * (http://store.example/, https://cdn.example/) are rewritten to this server's address, and
 * /dir.zip with no such file is the zip of the folder root/dir. Anything else is 404.
 * Run: java ... LocalStoreServer FOLDER [PORT]; then start the app with
 * -Dcollagemaker.store.url=THE_PRINTED_ADDRESS.
 */
public class LocalStoreServer {
    private static final String[] STORE_HOSTS = {"http://store.example/", "https://cdn.example/"};

    private final File root;
    private ServerSocket socket;
    private volatile boolean networkUp = true;

    public LocalStoreServer(File root) {
        this.root = root;
    }

    public String start(int port) throws IOException {
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                serve();
            }
        }, "LocalStoreServer");
        thread.setDaemon(true);
        thread.start();
        return getBaseUrl();
    }

    public String getBaseUrl() {
        return "http://" + socket.getInetAddress().getHostAddress() + ":" + socket.getLocalPort() + "/";
    }

    /** While down, every connection is closed unanswered, as with no network. */
    public void setNetworkUp(boolean up) {
        networkUp = up;
    }

    public void stop() throws IOException {
        if (socket != null) {
            socket.close();
        }
    }

    private void serve() {
        while (!socket.isClosed()) {
            try (Socket client = socket.accept()) {
                if (networkUp) {
                    answer(client);
                }
            } catch (IOException e) {
                // closed or a broken client: go on until the server socket is closed
            }
        }
    }

    private void answer(Socket client) throws IOException {
        BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), "ISO-8859-1"));
        String request = reader.readLine();
        String line;
        while ((line = reader.readLine()) != null && !line.isEmpty()) {
            // headers are not used
        }
        OutputStream out = client.getOutputStream();
        String[] parts = request == null ? new String[0] : request.split(" ");
        byte[] body = parts.length >= 2 && "GET".equals(parts[0]) ? read(parts[1]) : null;
        String status = body == null ? "404 Not Found" : "200 OK";
        if (body == null) {
            body = new byte[0];
        }
        out.write(("HTTP/1.1 " + status + "\r\nContent-Length: " + body.length
                + "\r\nConnection: close\r\n\r\n").getBytes("ISO-8859-1"));
        out.write(body);
        out.flush();
    }

    private byte[] read(String path) throws IOException {
        int query = path.indexOf('?');
        String name = java.net.URLDecoder.decode(query < 0 ? path : path.substring(0, query), "utf-8");
        if (name.contains("..")) {
            return null;
        }
        File file = new File(root, name);
        if (file.isFile()) {
            byte[] data = readFile(file);
            if (name.endsWith(".json")) {
                String text = new String(data, "utf-8");
                for (String host : STORE_HOSTS) {
                    text = text.replace(host, getBaseUrl());
                }
                data = text.getBytes("utf-8");
            }
            return data;
        }
        if (name.endsWith(".zip")) {
            File dir = new File(root, name.substring(0, name.length() - 4));
            if (dir.isDirectory()) {
                return zip(dir);
            }
        }
        return null;
    }

    private static byte[] zip(File dir) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            File[] files = dir.listFiles();
            if (files != null) {
                java.util.Arrays.sort(files);
                for (File file : files) {
                    if (file.isFile()) {
                        zip.putNextEntry(new ZipEntry(file.getName()));
                        zip.write(readFile(file));
                        zip.closeEntry();
                    }
                }
            }
        }
        return bytes.toByteArray();
    }

    private static byte[] readFile(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new FileInputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws Exception {
        LocalStoreServer server = new LocalStoreServer(new File(args.length > 0 ? args[0] : "stubs/store-data"));
        System.out.println(server.start(args.length > 1 ? Integer.parseInt(args[1]) : 0));
        Thread.currentThread().join();
    }
}
