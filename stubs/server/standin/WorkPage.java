package standin;

/** The stand-in server's answers for the work page, its H5 pages and resources, the message poll, updates and push (part 9). */
class WorkPage {
    private final StandInServer server;

    WorkPage(StandInServer server) {
        this.server = server;
    }
}
