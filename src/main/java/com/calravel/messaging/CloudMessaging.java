/*
 * Keeps Firebase Cloud Messaging topic subscriptions and the local topic table in step with the
 * push-notification topics of the current station. Station group updates flow through
 * onStationGroupUpdate into updatePersistence. That method diffs the new topics against the stored
 * ones by name, subscribes or unsubscribes with Firebase, writes the changes, marks the passport
 * topics hidden and forces the general and passport topics into their required state. Each result
 * is pushed into a BehaviorSubject that feeds analytics and outside listeners. A null
 * FirebaseMessaging switches the feature off, and nothing is wired up until init is called.
 */
package com.calravel.messaging;

import com.annimon.stream.Stream;
import com.google.android.gms.tasks.Task;
import com.google.common.base.Strings;
import com.google.firebase.messaging.FirebaseMessaging;
import com.calravel.App;
import com.calravel.commons.collect.CollectionUtils;
import com.calravel.model.entity.StationGroup;
import com.calravel.pma.StationService;
import com.calravel.pma.app.pma.app.db.AppDatabase;
import com.calravel.pma.common.gms.tasks.GmsTasks;
import com.calravel.pma.common.rbm.entity.PushNotificationTopic;
import com.calravel.pma.common.rbm.entity.Station;
import com.calravel.pma.feature.messaging.data.db.TopicBaseData;
import com.calravel.pma.feature.messaging.data.db.TopicDao;
import com.calravel.pma.feature.messaging.data.db.TopicEntity;
import com.calravel.pma.feature.pbs.passport.PbsPassportManager;
import com.calravel.pra.app.notifications.NotificationSettings;

import io.reactivex.rxjava3.subjects.BehaviorSubject;

import java.util.HashSet;
import java.util.List;
import java.util.stream.Collectors;

public final class CloudMessaging {

    /**
     * Topic names matched against stored topic rows; the two passport topics are also the hidden
     * set built by getHiddenTopicsNames.
     */
    public static final String TOPIC_GENERAL_USER = "GeneralUser";
    public static final String TOPIC_PBS_PASSPORT_ACTIVE_USER = "PBSPassportActiveUser";
    public static final String TOPIC_PBS_PASSPORT_INACTIVE_USER = "PBSPassportInactiveUser";

    private final FirebaseMessaging firebaseMessaging;
    private final StationService stationService;
    private final PbsPassportManager pbsPassportManager;
    /**
     * Holds the latest TopicsUpdateResult; fed by listenToChanges, read by reportAnalytic and by
     * outside callers through getUpdates, and a late subscriber gets the last result at once.
     */
    private final BehaviorSubject<TopicsUpdateResult> updates;

    private final TopicDao topicDao;

    public CloudMessaging(FirebaseMessaging firebaseMessaging,
                          AppDatabase appDatabase,
                          StationService stationService,
                          PbsPassportManager pbsPassportManager) {
        this.firebaseMessaging = firebaseMessaging;
        this.stationService = stationService;
        this.pbsPassportManager = pbsPassportManager;
        this.updates = BehaviorSubject.create();

        topicDao = appDatabase.getTopicDao();
    }

    public void init() {
        // With no FirebaseMessaging neither the station listener nor the analytics subscription is
        // set up, so updates never emits.
        if (isFeatureEnabled()) {
            listenToChanges(stationService);
            reportAnalytic();
        }
    }

    private void reportAnalytic() {
        // Checked once, when init runs; if notifications are not fully enabled then, no analytics
        // are sent for the rest of the instance's life.
        if (!NotificationSettings.areNotificationsFullyEnabled(App.ctx())) {
            return;
        }
        updates.subscribe(unused -> {
            // Each emission re-reads every stored topic, so the analytics reflect the table after
            // updatePersistence has written it.
            for (TopicEntity topicEntity : topicDao.selectAll()) {
                App.ctx().metrics().analytics().notificationTopicStatus(
                        topicEntity.getName(), topicEntity.getDisplayName(), topicEntity.isEnabled());
            }
        });
    }

    public boolean isFeatureEnabled() {
        return firebaseMessaging != null;
    }

    public void subscribe(String topic, boolean topicEnabled) {
        if (!isFeatureEnabled())
            return;

        if (topicEnabled) {
            // Firebase is called first and the stored enabled flag written afterwards; the
            // Firebase call is asynchronous, so the flag can be stored before the subscription
            // completes.
            doSubscribe(topic);
            topicDao.updateEnabled(topic, true);
        } else {
            doUnsubscribe(topic);
            topicDao.updateEnabled(topic, false);
        }
    }

    public void onFcmNewToken() {
        // Only rows flagged enabled are resubscribed under the new token; disabled rows are left
        // alone.
        for (String topic : topicDao.selectAllEnabled().stream()
                .map(TopicEntity::getName)
                .collect(Collectors.toList())) {
            doSubscribe(topic);
        }
    }

    private void listenToChanges(StationService stationService) {
        // Passing the subject itself as the observer also forwards any upstream error or
        // completion, after which the subject stops taking values.
        stationService.getStationGroupUpdates()
                .map(this::onStationGroupUpdate)
                .subscribe(updates);
    }

    private TopicsUpdateResult updatePersistence(List<TopicBaseData> newListRaw) {
        // Collapses entries that share a name into one before diffing, so duplicates from the
        // station data do not produce duplicate rows.
        List<TopicBaseData> newList = CollectionUtils.groupByAndTakeLast(newListRaw, TopicBaseData::getName);
        List<TopicBaseData> oldList = topicDao.selectAllBaseData();

        List<TopicBaseData> forRemoving = CollectionUtils.subByProjection(oldList, newList, TopicBaseData::getName);
        List<TopicBaseData> forAdding = CollectionUtils.subByProjection(newList, oldList, TopicBaseData::getName);
        // Subtracting forAdding from newList leaves the new entries whose names were already
        // stored; for stored names A,B and new names B,C this gives forRemoving A, forAdding C and
        // forUpdate B.
        List<TopicBaseData> forUpdate = CollectionUtils.subByProjection(newList, forAdding, TopicBaseData::getName);

        unsubscribe(forRemoving);
        topicDao.delete(forRemoving);

        // New topics are subscribed with Firebase as soon as they appear, before any user choice
        // is recorded.
        subscribe(forAdding);
        topicDao.insert(forAdding);
        topicDao.update(forUpdate);

        HashSet<String> hiddenTopics = getHiddenTopicsNames();
        // Runs after the insert so rows for newly added passport topics already exist when they
        // are marked hidden.
        newList.stream()
                .map(TopicBaseData::getName)
                .filter(hiddenTopics::contains)
                .forEach(topicDao::updateSetHidden);

        // These run after the table writes because subscribeIfExist looks the topic up in the
        // table.
        ensurePbsUserSubscription();
        ensureGeneralUserSubscription();

        boolean hasAddedOrRemovedTopics = !forAdding.isEmpty() || !forRemoving.isEmpty();
        // Counts names in the deduplicated list that are not hidden; for GeneralUser,
        // PBSPassportActiveUser and one other topic the count is 2.
        int visibleTopicCount = (int) Stream.of(newList)
                .map(TopicBaseData::getName)
                .filterNot(hiddenTopics::contains)
                .count();

        return new TopicsUpdateResult(
                hasAddedOrRemovedTopics,
                visibleTopicCount
        );
    }

    // If general topic (subscribe to all NEW publications) does not exist - ignore it.
    private void ensureGeneralUserSubscription() {
        // Passing true re-enables the topic and stores it as enabled on every station update, even
        // if it was switched off in between.
        subscribeIfExist(TOPIC_GENERAL_USER, true);
    }

    private void subscribe(List<TopicBaseData> items) {
        for (TopicBaseData item : items) {
            doSubscribe(item.getName());
        }
    }

    private void unsubscribe(List<TopicBaseData> items) {
        for (TopicBaseData item : items) {
            doUnsubscribe(item.getName());
        }
    }

    private Task<Void> doSubscribe(String topic) {
        Task<Void> task = firebaseMessaging.subscribeToTopic(topic);
        GmsTasks.addDebugLogging(task);
        return task;
    }

    private Task<Void> doUnsubscribe(String topic) {
        Task<Void> task = firebaseMessaging.unsubscribeFromTopic(topic);
        GmsTasks.addDebugLogging(task);
        return task;
    }

    private void subscribeIfExist(String topicName, boolean enabled) {
        // Only topics the current station publishes have rows, so Firebase is never asked about a
        // topic the station lacks.
        if (topicDao.selectByName(topicName) != null) {
            subscribe(topicName, enabled);
        }
    }

    private TopicsUpdateResult onStationGroupUpdate(StationGroup stationGroup) {
        // Picks the station whose id matches the current station group id and reads its topics
        // from it.
        Station station = StationService.getStationGroupId().mapToObj(stationGroup::getById).get();
        return updatePersistence(
                station.getPushNotificationTopics()
                        .stream()
                        .map(CloudMessaging::toDbEntity)
                        .collect(Collectors.toList())
        );
    }

    private void ensurePbsUserSubscription() {
        boolean featureEnabled = pbsPassportManager.isPassportEnabled();
        boolean userAuthorized = pbsPassportManager.isUserAuthorized();

        // When passport is enabled exactly one of the two topics ends up subscribed, active for an
        // authorized user and inactive otherwise; when passport is off both are unsubscribed.
        subscribeIfExist(TOPIC_PBS_PASSPORT_ACTIVE_USER,
                featureEnabled && userAuthorized);
        subscribeIfExist(TOPIC_PBS_PASSPORT_INACTIVE_USER,
                featureEnabled && !userAuthorized);
    }

    private static TopicBaseData toDbEntity(PushNotificationTopic pushNotificationTopic) {
        // Null topic, title or description become empty strings, so TopicBaseData never holds
        // null.
        return new TopicBaseData(
                Strings.nullToEmpty(pushNotificationTopic.getTopic()),
                Strings.nullToEmpty(pushNotificationTopic.getTitle()),
                Strings.nullToEmpty(pushNotificationTopic.getDescription())
        );
    }

    private static HashSet<String> getHiddenTopicsNames() {
        // A new set is built on each call; callers only read it.
        HashSet<String> hiddenTopics = new HashSet<>();
        hiddenTopics.add(TOPIC_PBS_PASSPORT_ACTIVE_USER);
        hiddenTopics.add(TOPIC_PBS_PASSPORT_INACTIVE_USER);
        return hiddenTopics;
    }

    public BehaviorSubject<TopicsUpdateResult> getUpdates() {
        return updates;
    }

    public static class TopicsUpdateResult {
        private final boolean hasAddedOrRemovedTopics;
        private final int visibleTopicCount;

        TopicsUpdateResult(boolean hasAddedOrRemovedTopics, int visibleTopicCount) {
            this.hasAddedOrRemovedTopics = hasAddedOrRemovedTopics;
            this.visibleTopicCount = visibleTopicCount;
        }

        public boolean hasAddedOrRemovedTopic() {
            return hasAddedOrRemovedTopics;
        }

        public int getVisibleTopicCount() {
            return visibleTopicCount;
        }
    }
}
