/*
 * Turns an HTTP response into a cold Flowable of server-sent events: each subscription runs a new
 * call with an event-stream Accept header. The response body is read line by line, each line is
 * folded into one Buffer, and a MessageEvent is emitted for each completed message. Disposing the
 * subscription cancels the call, and the body source is closed when reading ends.
 */
package com.calravel.pma.feature.triton.data.sse

import com.annimon.stream.Exceptional
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Single
import okhttp3.Call
import okhttp3.Request
import okhttp3.Response
import okio.BufferedSource
import java.util.Locale

internal class RxSse(private val callFactory: Call.Factory) {
    companion object {
        private const val SSE_MIME_TYPE = "text/event-stream"
        private const val ACCEPT_HEADER = "Accept"
    }

    /**
     * An invalid URL makes Request.Builder throw here, before any Flowable is returned.
     */
    fun connectTo(url: String): Flowable<MessageEvent> = start(prepare(url))

    /**
     * scan also emits the initial empty Buffer, and the filter drops it. Because the same Buffer
     * object is emitted each time, buildMessage must read it before the next line arrives.
     */
    private fun start(request: Request): Flowable<MessageEvent> =
            perform(request)
                    .flatMapPublisher(::readLines)
                    .map(Line.Companion::from)
                    .scan(Buffer(), Buffer::put)
                    .filter(Buffer::isMessageComplete)
                    .map(Buffer::buildMessage)

    /**
     * call.execute blocks on whichever thread subscribes. Exceptions from execute and handle are
     * both reported through the emitter, but only while it is not disposed.
     */
    private fun perform(request: Request): Single<BufferedSource> =
            Single.create { emitter ->
                val call = callFactory.newCall(request)
                emitter.setCancellable {
                    call.cancel()
                }
                Exceptional.of(call::execute)
                        .map(::handle)
                        .ifPresent(emitter::onSuccess)
                        .ifException {
                            if (!emitter.isDisposed) emitter.onError(it)
                        }
            }

    /**
     * A missing body throws IllegalArgumentException. A status outside 2xx closes the response and
     * throws IllegalStateException with the status line.
     */
    internal fun handle(response: Response): BufferedSource {
        val n = response.body ?: throw IllegalArgumentException("response's body is null")
        if (!response.isSuccessful) {
            response.close()
            throw IllegalStateException(statusLine(response))
        }
        return n.source()
    }

    /**
     * using closes the source when reading completes, fails or is cancelled.
     */
    private fun readLines(source: BufferedSource): Flowable<String> =
            Flowable.using(
                    { source },
                    ::handleResponse,
                    BufferedSource::close)

    /**
     * readUtf8Line blocks until a line or end of stream; null at end of stream completes the
     * Flowable.
     */
    private fun handleResponse(source: BufferedSource): Flowable<String> =
            Flowable.generate<String> { emitter ->
                val line = if (source.isOpen) source.readUtf8Line() else null
                if (line != null) emitter.onNext(line) else emitter.onComplete()
            }

    /**
     * %S upper-cases the protocol, so a 404 over HTTP/1.1 reads "HTTP/1.1 404 Not Found".
     */
    private fun statusLine(response: Response): String =
            String.format(Locale.US, "%S %d %s",
                    response.protocol,
                    response.code,
                    response.message)

    private fun prepare(url: String) = Request.Builder()
            .url(url)
            .header(ACCEPT_HEADER, SSE_MIME_TYPE)
            .build()
}
