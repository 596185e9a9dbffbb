package server

import java.io.File
import java.net.ServerSocket
import java.util.concurrent.TimeUnit

/** Starts the replacement server (stubs/server) in its own JVM on free loopback ports. */
class ServerProcess : AutoCloseable {
    /**
     * Both ports are only checked as free at this moment.
     */
    val port: Int = freePortPair()
    val url = "ws://127.0.0.1:$port/"
    private val process: Process

    init {
        val java = File(System.getProperty("java.home"), "bin/java").path
        // Runs with the test JVM's own classpath, with the port as the only argument.
        process = ProcessBuilder(java, "-cp", System.getProperty("java.class.path"), "server.MessageServerKt", "$port")
            .redirectErrorStream(true).start()
        val output = process.inputStream.bufferedReader()
        while (true) {
            // Blocks until the server prints a line starting with "listening". End of output
            // throws.
            val line = output.readLine() ?: error("server did not start")
            if (line.startsWith("listening")) break
        }
        // Keeps draining the output so the server never blocks on a full pipe. As a daemon thread
        // it does not keep the JVM alive.
        Thread { output.forEachLine { println("server: $it") } }.apply { isDaemon = true }.start()
    }

    override fun close() {
        process.destroy()
        process.waitFor(5, TimeUnit.SECONDS)
    }

    private companion object {
        /** A free port whose next port (the server's HTTP side) is free too. */
        fun freePortPair(): Int {
            while (true) {
                val port = ServerSocket(0).use { it.localPort }
                // The port must be below 65535 so that port + 1 is still a valid port.
                if (port < 65535 && runCatching { ServerSocket(port + 1).close() }.isSuccess) return port
            }
        }
    }
}
