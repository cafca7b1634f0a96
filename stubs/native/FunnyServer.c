/* Stand-in for libFunnyServer, the native side of com.cybenia.FunnySystem.FunnyServer (a local
 * stream server). start binds a free loopback port and serves it on a thread; getId is that port.
 * A request for /<flag><url> is answered with a redirect (302) to <url>, the first http:// or
 * https:// in the request's target: the stand-in media are plain files, nothing is decrypted.
 * getState: 0 never started, 100 after start, 104 once a request came, 101 after stop. */
#include <jni.h>
#include <netinet/in.h>
#include <arpa/inet.h>
#include <pthread.h>
#include <stdint.h>
#include <stdio.h>
#include <string.h>
#include <sys/socket.h>
#include <unistd.h>

#define STATE_INIT 100
#define STATE_UNINIT 101
#define STATE_REQUEST 104

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static pthread_t thread;
static int listen_fd = -1;
static volatile int port;
static volatile int state;

static void answer(int fd)
{
    char req[8192], res[8448];
    int len = 0, n;
    char *target, *end, *url, *s;

    while (len < (int) sizeof(req) - 1 && (n = recv(fd, req + len, sizeof(req) - 1 - len, 0)) > 0) {
        len += n;
        req[len] = 0;
        if (strstr(req, "\r\n\r\n") || strstr(req, "\n\n")) {
            break;
        }
    }
    req[len] = 0;
    state = STATE_REQUEST;
    url = NULL;
    target = strchr(req, ' ');
    if (target) {
        target++;
        end = strpbrk(target, " \r\n");
        if (end) {
            *end = 0;
        }
        url = strstr(target, "http://");
        s = strstr(target, "https://");
        if (s && (!url || s < url)) {
            url = s;
        }
    }
    if (url) {
        n = snprintf(res, sizeof(res), "HTTP/1.1 302 Found\r\nLocation: %s\r\nContent-Length: 0\r\nConnection: close\r\n\r\n", url);
    } else {
        n = snprintf(res, sizeof(res), "HTTP/1.1 404 Not Found\r\nContent-Length: 0\r\nConnection: close\r\n\r\n");
    }
    send(fd, res, n < (int) sizeof(res) ? n : (int) sizeof(res) - 1, MSG_NOSIGNAL);
}

static void *serve(void *arg)
{
    int server = (int) (intptr_t) arg;
    int fd;

    while ((fd = accept(server, NULL, NULL)) >= 0) {
        answer(fd);
        close(fd);
    }
    return NULL;
}

JNIEXPORT jint JNICALL Java_com_cybenia_FunnySystem_FunnyServer_start(JNIEnv *env, jobject self, jobject context)
{
    struct sockaddr_in addr;
    socklen_t size = sizeof(addr);
    int fd;

    pthread_mutex_lock(&lock);
    if (listen_fd >= 0) {
        pthread_mutex_unlock(&lock);
        return 0;
    }
    fd = socket(AF_INET, SOCK_STREAM, 0);
    memset(&addr, 0, sizeof(addr));
    addr.sin_family = AF_INET;
    addr.sin_addr.s_addr = htonl(INADDR_LOOPBACK);
    addr.sin_port = 0;
    if (fd < 0 || bind(fd, (struct sockaddr *) &addr, sizeof(addr)) != 0 || listen(fd, 16) != 0
            || getsockname(fd, (struct sockaddr *) &addr, &size) != 0) {
        if (fd >= 0) {
            close(fd);
        }
        pthread_mutex_unlock(&lock);
        return -1;
    }
    listen_fd = fd;
    if (pthread_create(&thread, NULL, serve, (void *) (intptr_t) fd) != 0) {
        close(fd);
        listen_fd = -1;
        pthread_mutex_unlock(&lock);
        return -1;
    }
    port = ntohs(addr.sin_port);
    state = STATE_INIT;
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_cybenia_FunnySystem_FunnyServer_stop(JNIEnv *env, jobject self)
{
    pthread_mutex_lock(&lock);
    if (listen_fd >= 0) {
        shutdown(listen_fd, SHUT_RDWR);
        pthread_join(thread, NULL);
        close(listen_fd);
        listen_fd = -1;
        port = 0;
        state = STATE_UNINIT;
    }
    pthread_mutex_unlock(&lock);
    return 0;
}

JNIEXPORT jint JNICALL Java_com_cybenia_FunnySystem_FunnyServer_getId(JNIEnv *env, jobject self)
{
    return port;
}

JNIEXPORT jint JNICALL Java_com_cybenia_FunnySystem_FunnyServer_getState(JNIEnv *env, jobject self)
{
    return state;
}
