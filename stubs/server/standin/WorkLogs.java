package standin;

/** The stand-in server's answers for work logs, projects and tasks (part 7). */
class WorkLogs {
    private final StandInServer server;

    WorkLogs(StandInServer server) {
        this.server = server;
    }
}
