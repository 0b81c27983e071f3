/*
 * Stand-in for the network library's remote-config hook (didinet, not in this tree and served by no
 * registry): toggles by name, each with an experiment of named parameters. The app plugs in its own through
 * NetEngine.setApolloAPI; the default has every toggle off.
 */
package didinet;

public interface ApolloAPI {
    Toggle getToggle(String name);

    interface Toggle {
        boolean allow();

        Experiment getExperiment();
    }

    interface Experiment {
        /** An experiment with no parameters: every lookup gives the default. */
        Experiment NONE = new Experiment() {
            @Override
            public <T> T getParam(String name, T defaultValue) {
                return defaultValue;
            }
        };

        <T> T getParam(String name, T defaultValue);
    }

    /** Every toggle off, with no parameters. */
    ApolloAPI NONE = name -> new Toggle() {
        @Override
        public boolean allow() {
            return false;
        }

        @Override
        public Experiment getExperiment() {
            return Experiment.NONE;
        }
    };
}
